package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayFullscreenAdListener;

/** Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches. */
public interface LevelPlayInterstitialAdListener extends LevelPlayFullscreenAdListener {
    void onAdInfoChanged(LevelPlayAdInfo adInfo);
}
