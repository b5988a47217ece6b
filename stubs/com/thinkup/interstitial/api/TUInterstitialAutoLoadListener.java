package com.thinkup.interstitial.api;

import com.thinkup.core.api.AdError;

/** Stand-in for the ThinkUp SDK, which no registry serves. */
public interface TUInterstitialAutoLoadListener {
    void onInterstitialAutoLoaded(String placementId);

    void onInterstitialAutoLoadFail(String placementId, AdError adError);
}
