package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

/** Stand-in for the AppLovin MAX SDK (Maven Central serves none with the context-free calls the code makes). */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    /** The 320 x 50 dp banner scaled to the screen's width, from 50 dp up to 90 dp high. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        int widthDp = activity.getResources().getConfiguration().screenWidthDp;
        return new AppLovinSdkUtils.Size(Math.max(50, Math.min(90, widthDp * 50 / 320)));
    }
}
