package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayFullscreenAd;

/** Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches. */
public class LevelPlayRewardedAd extends LevelPlayFullscreenAd {
    public LevelPlayRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }
}
