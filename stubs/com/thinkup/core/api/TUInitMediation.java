package com.thinkup.core.api;

import android.content.Context;

import java.util.Map;

/** Stand-in for the ThinkUp SDK, which no registry serves: the init of a custom network. */
public abstract class TUInitMediation {
    public abstract int getAdapterBridgeVersion();

    public abstract void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback);
}
