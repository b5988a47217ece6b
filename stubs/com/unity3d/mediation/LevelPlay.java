package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for the Unity LevelPlay SDK: the real one is served, but it needs LevelPlay's ad
 * servers, which no machine here reaches, so its init never succeeds. This one has no ad server
 * behind it: a non-empty app key inits, and a non-empty ad unit id fills with a test ad.
 */
public class LevelPlay {
    /** The revenue of every test ad, set by the example or a test; 0 until set. */
    public static double testRevenue;

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.appKey == null || request.appKey.isEmpty()) {
                listener.onInitFailed(new LevelPlayInitError("app key is empty"));
            } else {
                listener.onInitSuccess(new LevelPlayConfiguration());
            }
        });
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    /** Answers a load on the main looper: a test ad, or an error for an empty ad unit id. */
    public static void load(String adUnitId, Consumer<LevelPlayAdInfo> onLoaded, Consumer<LevelPlayAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                onFailed.accept(new LevelPlayAdError(-1, "ad unit id is empty"));
            } else {
                onLoaded.accept(new LevelPlayAdInfo(testRevenue));
            }
        });
    }
}
