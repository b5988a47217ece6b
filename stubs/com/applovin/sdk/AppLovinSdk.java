package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AppLovin MAX SDK (Maven Central serves none with the context-free calls the
 * code makes), with no ad server behind it. It keeps the context that the ad objects need.
 */
public class AppLovinSdk {
    public static final String VERSION = "stand-in";
    /** The revenue of every test ad, set by the example or a test; 0 until set. */
    public static double testRevenue;

    private static final AppLovinSdk instance = new AppLovinSdk();
    private static Context context;
    private boolean initialized;

    public static AppLovinSdk getInstance(Context context) {
        AppLovinSdk.context = context.getApplicationContext();
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
