package com.thinkup.interstitial.api;

import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;

/** Stand-in for the ThinkUp SDK, which no registry serves. */
public interface TUInterstitialAutoEventListener {
    void onInterstitialAdShow(TUAdInfo adInfo);

    void onInterstitialAdVideoStart(TUAdInfo adInfo);

    void onInterstitialAdVideoEnd(TUAdInfo adInfo);

    void onInterstitialAdVideoError(AdError adError);

    void onInterstitialAdClicked(TUAdInfo adInfo);

    void onInterstitialAdClose(TUAdInfo adInfo);
}
