package com.unity3d.mediation;

/** Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches. */
public class LevelPlayConfiguration {
}
