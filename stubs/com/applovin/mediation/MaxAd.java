package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (Maven Central serves none with the context-free calls the code makes): a test ad. */
public class MaxAd {
    private final String networkPlacement;
    private final double revenue;

    public MaxAd(String networkPlacement, double revenue) {
        this.networkPlacement = networkPlacement;
        this.revenue = revenue;
    }

    public String getNetworkName() {
        return "AppLovin stand-in";
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public double getRevenue() {
        return revenue;
    }
}
