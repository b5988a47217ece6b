package com.thinkup.core.api;

import android.content.Context;

import java.util.Map;

/** Stand-in for the ThinkUp SDK, which no registry serves: what every custom network adapter has. */
public abstract class TUCustomAdapter {
    protected TUCustomLoadListener mLoadListener;
    protected TUBiddingListener mBiddingListener;

    /** The host hands in the load listener before it loads or bids. */
    public void setLoadListener(TUCustomLoadListener loadListener) {
        mLoadListener = loadListener;
    }

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, TUBiddingListener biddingListener);
}
