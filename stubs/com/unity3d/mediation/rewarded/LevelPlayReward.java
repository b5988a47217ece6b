package com.unity3d.mediation.rewarded;

/** Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches. */
public class LevelPlayReward {
}
