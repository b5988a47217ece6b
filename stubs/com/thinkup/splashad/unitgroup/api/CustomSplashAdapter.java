package com.thinkup.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.thinkup.core.api.TUCustomAdapter;

/** Stand-in for the ThinkUp SDK, which no registry serves: the base of a custom splash adapter. */
public abstract class CustomSplashAdapter extends TUCustomAdapter {
    protected CustomSplashEventListener mImpressionListener;

    /** The host's way to show: hands in the event listener, then shows in the container. */
    public void internalShow(Activity activity, ViewGroup container, CustomSplashEventListener listener) {
        mImpressionListener = listener;
        show(activity, container);
    }

    public abstract boolean isAdReady();

    public abstract void show(Activity activity, ViewGroup container);
}
