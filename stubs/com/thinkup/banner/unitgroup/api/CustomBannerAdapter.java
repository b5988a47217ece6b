package com.thinkup.banner.unitgroup.api;

import android.view.View;

import com.thinkup.core.api.TUCustomAdapter;

/** Stand-in for the ThinkUp SDK, which no registry serves: the base of a custom banner adapter. */
public abstract class CustomBannerAdapter extends TUCustomAdapter {
    protected CustomBannerEventListener mImpressionEventListener;

    /** The host hands in the event listener before it shows the banner view. */
    public void setImpressionEventListener(CustomBannerEventListener listener) {
        mImpressionEventListener = listener;
    }

    public abstract View getBannerView();
}
