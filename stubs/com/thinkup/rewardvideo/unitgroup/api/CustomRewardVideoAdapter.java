package com.thinkup.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.thinkup.core.api.TUCustomAdapter;

/** Stand-in for the ThinkUp SDK, which no registry serves: the base of a custom rewarded video adapter. */
public abstract class CustomRewardVideoAdapter extends TUCustomAdapter {
    protected CustomRewardedVideoEventListener mImpressionListener;

    /** The host's way to show: hands in the event listener, then shows. */
    public void internalShow(Activity activity, CustomRewardedVideoEventListener listener) {
        mImpressionListener = listener;
        show(activity);
    }

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
