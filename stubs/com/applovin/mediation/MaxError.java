package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (Maven Central serves none with the context-free calls the code makes). */
public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
