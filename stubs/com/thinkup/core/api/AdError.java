package com.thinkup.core.api;

/** Stand-in for the ThinkUp SDK, which no registry serves: an ad error, a code and a description. */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc, String platformCode, String platformMsg) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
