package com.thinkup.rewardvideo.api;

import com.thinkup.core.api.AdError;

/** Stand-in for the ThinkUp SDK, which no registry serves. */
public interface TURewardVideoAutoLoadListener {
    void onRewardVideoAutoLoaded(String placementId);

    void onRewardVideoAutoLoadFail(String placementId, AdError adError);
}
