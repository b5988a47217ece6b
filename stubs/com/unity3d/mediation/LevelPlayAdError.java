package com.unity3d.mediation;

/** Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches. */
public class LevelPlayAdError {
    private final int code;
    private final String message;

    public LevelPlayAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
