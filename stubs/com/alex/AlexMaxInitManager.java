package com.alex;

import com.applovin.sdk.AppLovinSdk;

/** Stand-in for the host SDK's own MAX adapter, which no registry serves. */
public class AlexMaxInitManager {
    private static final AlexMaxInitManager instance = new AlexMaxInitManager();

    public static AlexMaxInitManager getInstance() {
        return instance;
    }

    public String getNetworkVersion() {
        return AppLovinSdk.VERSION;
    }
}
