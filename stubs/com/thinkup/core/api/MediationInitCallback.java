package com.thinkup.core.api;

/** Stand-in for the ThinkUp SDK, which no registry serves. */
public interface MediationInitCallback {
    void onSuccess();

    void onFail(String message);
}
