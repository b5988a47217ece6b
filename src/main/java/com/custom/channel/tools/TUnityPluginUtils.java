package com.custom.channel.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on Android's main thread, where views may be touched.
 */
public class TUnityPluginUtils {

    /**
     * Runs at once when the caller is already on the main thread, else posts to the main looper.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
