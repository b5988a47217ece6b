package com.thinkup.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUAdRevenueListener;

import java.util.Map;

/**
 * Stand-in for the ThinkUp SDK, which no registry serves: a banner view with no ad server behind
 * it. A non-empty placement id fills with a test ad of the requested size in pixels ("key_width",
 * "key_height" in the local extra); an empty one fails. A loaded banner on a window reports its
 * show and revenue.
 */
public class TUBannerView extends FrameLayout {
    private String placementId;
    private Map<String, Object> localExtra;
    private TUBannerListener listener;
    private TUAdRevenueListener revenueListener;
    private TUAdInfo adInfo;

    public TUBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setBannerAdListener(TUBannerListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(TUAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setScenario(String scenario) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onBannerFailed(new AdError("3001", "placement id is empty", "", ""));
                return;
            }
            adInfo = new TUAdInfo(placementId, "Banner", localExtra);
            View ad = new View(getContext());
            ad.setBackgroundColor(0xFF3F51B5);
            addView(ad, new LayoutParams((Integer) localExtra.get("key_width"), (Integer) localExtra.get("key_height")));
            listener.onBannerLoaded();
            if (isAttachedToWindow()) {
                reportShow();
            }
        });
    }

    public void destroy() {
        adInfo = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adInfo != null) {
            reportShow();
        }
    }

    private void reportShow() {
        listener.onBannerShow(adInfo);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(adInfo);
        }
    }
}
