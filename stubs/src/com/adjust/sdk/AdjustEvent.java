// Stand-in for the Adjust SDK's AdjustEvent (served only as an AAR).
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Adjust's AdjustEvent, which rejects an invalid token or parameter, nothing is checked
 * here.
 */
public class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return eventToken + " revenue=" + revenue + " " + currency + " " + callbackParameters;
    }
}
