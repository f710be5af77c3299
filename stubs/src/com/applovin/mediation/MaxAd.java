// Stand-in for AppLovin MAX's MaxAd (served only as an AAR): the ad that the stand-in ads load.
// Its revenue is 0, so the project's eCPM config gives the value.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String format;

    public MaxAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public double getRevenue() {
        return 0;
    }

    /**
     * Fixed here, while MAX names the mediated network that served the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getFormat() {
        return format;
    }

    public String getCreativeId() {
        return null;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public String getPlacement() {
        return null;
    }
}
