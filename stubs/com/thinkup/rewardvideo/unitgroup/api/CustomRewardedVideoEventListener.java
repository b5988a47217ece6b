package com.thinkup.rewardvideo.unitgroup.api;

/** Stand-in for the ThinkUp SDK, which no registry serves: a rewarded video adapter's events. */
public interface CustomRewardedVideoEventListener {
    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(String code, String message);

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

    void onReward();
}
