/*
 * Fills each non-empty placement at once with a test ad, where the real SDK fetches one over the
 * network.
 */
package com.thinkup.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUAdRevenueListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ThinkUp SDK, which no registry serves: auto-loaded interstitials with no ad
 * server behind them. A non-empty placement id fills with a test ad, an empty one fails; a shown
 * ad plays through and its placement loads again.
 */
public class TUInterstitialAutoAd {
    private static final Map<String, TUInterstitialAutoLoadListener> loadListeners = new HashMap<>();
    private static final Map<String, TUAdInfo> readyAds = new HashMap<>();

    public static void init(Context context, String[] placementIds, TUInterstitialAutoLoadListener listener) {
        for (String placementId : placementIds) {
            loadListeners.put(placementId, listener);
            load(placementId);
        }
    }

    private static void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TUInterstitialAutoLoadListener listener = loadListeners.get(placementId);
            if (placementId == null || placementId.isEmpty()) {
                listener.onInterstitialAutoLoadFail(placementId, new AdError("3001", "placement id is empty", "", ""));
                return;
            }
            readyAds.put(placementId, new TUAdInfo(placementId, "Interstitial", null));
            listener.onInterstitialAutoLoaded(placementId);
        });
    }

    public static boolean isAdReady(String placementId) {
        return readyAds.containsKey(placementId);
    }

    /**
     * Draws nothing and ignores activity and scenario: one post fires every event through close,
     * where the real SDK waits for the user to close the ad.
     */
    public static void show(Activity activity, String placementId, String scenario,
                            TUInterstitialAutoEventListener listener, TUAdRevenueListener revenueListener) {
        TUAdInfo adInfo = readyAds.remove(placementId);
        if (adInfo == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInterstitialAdShow(adInfo);
            revenueListener.onAdRevenuePaid(adInfo);
            listener.onInterstitialAdVideoStart(adInfo);
            listener.onInterstitialAdVideoEnd(adInfo);
            listener.onInterstitialAdClose(adInfo);
            load(placementId);
        });
    }
}
