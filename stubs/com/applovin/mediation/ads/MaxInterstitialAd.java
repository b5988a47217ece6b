package com.applovin.mediation.ads;

import android.app.Activity;

/** Stand-in for the AppLovin MAX SDK (Maven Central serves none with the context-free calls the code makes). */
public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void showAd(Activity activity) {
        show();
    }
}
