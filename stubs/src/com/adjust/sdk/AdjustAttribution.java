// Stand-in for the Adjust SDK's AdjustAttribution (served only as an AAR).
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String campaign;
    public String adgroup;

    AdjustAttribution(String network, String campaign, String adgroup) {
        this.network = network;
        this.campaign = campaign;
        this.adgroup = adgroup;
    }

    @Override
    public String toString() {
        return "network=" + network + " campaign=" + campaign + " adgroup=" + adgroup;
    }
}
