// Stand-in for the Adjust SDK's AdjustAdRevenue (served only as an AAR).
package com.adjust.sdk;

public class AdjustAdRevenue {
    private final String source;
    private int impressions;
    private String network;
    private double revenue;
    private String currency;
    private String unit;
    private String placement;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setAdImpressionsCount(int impressions) {
        this.impressions = impressions;
    }

    public void setAdRevenueNetwork(String network) {
        this.network = network;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueUnit(String unit) {
        this.unit = unit;
    }

    public void setAdRevenuePlacement(String placement) {
        this.placement = placement;
    }

    @Override
    public String toString() {
        return source + " " + placement + " " + unit + " " + network + " x" + impressions + " revenue=" + revenue + " " + currency;
    }
}
