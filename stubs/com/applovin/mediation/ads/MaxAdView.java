package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin MAX SDK (Maven Central serves none with the context-free calls the
 * code makes): a banner view on the context that AppLovinSdk keeps. A loaded banner on a window
 * is displayed; with auto refresh on, it loads again every 30 seconds.
 */
public class MaxAdView extends FrameLayout {
    private static final long REFRESH_MILLIS = 30_000;
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private MaxAdViewAdListener listener;
    private MaxAd ad;

    public MaxAdView(String adUnitId) {
        super(AppLovinSdk.getContext());
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxFullscreenAd.load(adUnitId, listener, loaded -> ad = loaded);
        handler.post(() -> {
            if (ad != null && isAttachedToWindow()) {
                listener.onAdDisplayed(ad);
            }
        });
    }

    public void startAutoRefresh() {
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        handler.removeCallbacks(refresh);
    }

    public void destroy() {
        stopAutoRefresh();
        ad = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) {
            listener.onAdDisplayed(ad);
        }
    }
}
