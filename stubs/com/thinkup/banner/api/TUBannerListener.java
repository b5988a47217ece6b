package com.thinkup.banner.api;

import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;

/** Stand-in for the ThinkUp SDK, which no registry serves. */
public interface TUBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);

    void onBannerClicked(TUAdInfo adInfo);

    void onBannerShow(TUAdInfo adInfo);

    void onBannerClose(TUAdInfo adInfo);

    void onBannerAutoRefreshed(TUAdInfo adInfo);

    void onBannerAutoRefreshFail(AdError adError);
}
