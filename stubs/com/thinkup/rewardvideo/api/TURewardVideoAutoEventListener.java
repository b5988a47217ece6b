package com.thinkup.rewardvideo.api;

import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;

/** Stand-in for the ThinkUp SDK, which no registry serves. */
public interface TURewardVideoAutoEventListener {
    void onRewardedVideoAdPlayStart(TUAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(TUAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(AdError adError, TUAdInfo adInfo);

    void onRewardedVideoAdPlayClicked(TUAdInfo adInfo);

    void onRewardedVideoAdClosed(TUAdInfo adInfo);

    void onReward(TUAdInfo adInfo);
}
