package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayFullscreenAdListener;

/** Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches. */
public interface LevelPlayRewardedAdListener extends LevelPlayFullscreenAdListener {
    void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo);
}
