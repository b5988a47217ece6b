package com.unity3d.mediation;

/** Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches. */
public class LevelPlayInitError {
    private final String message;

    public LevelPlayInitError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
