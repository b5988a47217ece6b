package com.thinkup.interstitial.unitgroup.api;

import android.app.Activity;

import com.thinkup.core.api.TUCustomAdapter;

/** Stand-in for the ThinkUp SDK, which no registry serves: the base of a custom interstitial adapter. */
public abstract class CustomInterstitialAdapter extends TUCustomAdapter {
    protected CustomInterstitialEventListener mImpressListener;

    /** The host's way to show: hands in the event listener, then shows. */
    public void internalShow(Activity activity, CustomInterstitialEventListener listener) {
        mImpressListener = listener;
        show(activity);
    }

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
