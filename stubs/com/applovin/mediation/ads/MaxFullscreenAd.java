package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.function.Consumer;

/**
 * Stand-in for the AppLovin MAX SDK (Maven Central serves none with the context-free calls the
 * code makes): a full-screen ad with no ad server behind it. An empty ad unit id fails to load;
 * any other fills with a test ad whose placement is the ad unit id and whose revenue is
 * AppLovinSdk.testRevenue.
 */
abstract class MaxFullscreenAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    static void load(String adUnitId, MaxAdListener listener, Consumer<MaxAd> onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-1, "ad unit id is empty"));
                return;
            }
            MaxAd loaded = new MaxAd(adUnitId, AppLovinSdk.testRevenue);
            onLoaded.accept(loaded);
            listener.onAdLoaded(loaded);
        });
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(adUnitId, listener, loaded -> ad = loaded);
    }

    public boolean isReady() {
        return ad != null;
    }

    public void destroy() {
        ad = null;
    }

    /** Plays the ready ad: displayed, rewarded for a rewarded ad, then hidden. */
    void show() {
        MaxAd shown = ad;
        ad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(shown);
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(shown, new MaxReward());
            }
            listener.onAdHidden(shown);
        });
    }
}
