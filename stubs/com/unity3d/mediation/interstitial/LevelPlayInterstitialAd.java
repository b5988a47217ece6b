package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayFullscreenAd;

/** Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches. */
public class LevelPlayInterstitialAd extends LevelPlayFullscreenAd {
    public LevelPlayInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }
}
