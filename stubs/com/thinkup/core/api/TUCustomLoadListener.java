package com.thinkup.core.api;

/** Stand-in for the ThinkUp SDK, which no registry serves: how an adapter answers a load. */
public interface TUCustomLoadListener {
    void onAdCacheLoaded();

    void onAdLoadError(String code, String message);
}
