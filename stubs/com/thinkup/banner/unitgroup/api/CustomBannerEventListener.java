package com.thinkup.banner.unitgroup.api;

/** Stand-in for the ThinkUp SDK, which no registry serves: a banner adapter's events. */
public interface CustomBannerEventListener {
    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
