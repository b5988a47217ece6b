package com.thinkup.interstitial.unitgroup.api;

/** Stand-in for the ThinkUp SDK, which no registry serves: an interstitial adapter's events. */
public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdVideoError(String code, String message);

    void onInterstitialAdClicked();

    void onInterstitialAdClose();
}
