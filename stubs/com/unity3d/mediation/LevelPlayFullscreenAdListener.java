package com.unity3d.mediation;

/**
 * Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches: the events that
 * interstitial and rewarded ads share.
 */
public interface LevelPlayFullscreenAdListener {
    void onAdLoaded(LevelPlayAdInfo adInfo);

    void onAdLoadFailed(LevelPlayAdError error);

    void onAdDisplayed(LevelPlayAdInfo adInfo);

    void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo);

    void onAdClicked(LevelPlayAdInfo adInfo);

    void onAdClosed(LevelPlayAdInfo adInfo);
}
