package com.unity3d.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

/**
 * Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches: the load and
 * show of an interstitial or rewarded ad.
 */
public abstract class LevelPlayFullscreenAd {
    private final String adUnitId;
    protected LevelPlayFullscreenAdListener listener;
    private LevelPlayAdInfo ad;

    protected LevelPlayFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        LevelPlay.load(adUnitId, loaded -> {
            ad = loaded;
            listener.onAdLoaded(loaded);
        }, listener::onAdLoadFailed);
    }

    public boolean isAdReady() {
        return ad != null;
    }

    /** Plays the ready ad: displayed, rewarded for a rewarded ad, then closed. */
    public void showAd(Activity activity) {
        LevelPlayAdInfo shown = ad;
        ad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(shown);
            if (listener instanceof LevelPlayRewardedAdListener) {
                ((LevelPlayRewardedAdListener) listener).onAdRewarded(new LevelPlayReward(), shown);
            }
            listener.onAdClosed(shown);
        });
    }
}
