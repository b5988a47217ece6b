package com.unity3d.mediation.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

/**
 * Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches: a banner view of
 * its config's size. A loaded banner on a window is displayed.
 */
public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo ad;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(config.adSize.getWidth() * density),
                Math.round(config.adSize.getHeight() * density)));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        LevelPlay.load(adUnitId, loaded -> {
            ad = loaded;
            listener.onAdLoaded(loaded);
            if (isAttachedToWindow()) {
                listener.onAdDisplayed(loaded);
            }
        }, listener::onAdLoadFailed);
    }

    /**
     * Only clears the ad here; LevelPlay's destroy also releases the banner for good.
     */
    public void destroy() {
        ad = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) {
            listener.onAdDisplayed(ad);
        }
    }

    public static class Config {
        private final LevelPlayAdSize adSize;

        private Config(LevelPlayAdSize adSize) {
            this.adSize = adSize;
        }

        public static class Builder {
            private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;

            public Builder setAdSize(LevelPlayAdSize adSize) {
                this.adSize = adSize;
                return this;
            }

            /**
             * Ignored in this stub, unlike LevelPlay, which reports and caps impressions by
             * placement name.
             */
            public Builder setPlacementName(String placementName) {
                return this;
            }

            public Config build() {
                return new Config(adSize);
            }
        }
    }
}
