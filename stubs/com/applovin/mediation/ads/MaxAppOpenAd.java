package com.applovin.mediation.ads;

/** Stand-in for the AppLovin MAX SDK (Maven Central serves none with the context-free calls the code makes). */
public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public void showAd() {
        show();
    }
}
