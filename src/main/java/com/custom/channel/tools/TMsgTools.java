/*
 * Static logging helpers that pass messages to android.util.Log only after setDebug(true). Each
 * tag is "ttopon-" joined to a caller key.
 */
package com.custom.channel.tools;

import android.util.Log;

public class TMsgTools {
    /**
     * As a static boolean it starts false, so nothing is logged until setDebug(true) is called.
     */
    private static boolean mIsDebug;
    private static String Tag = "ttopon";

    public static void d(String msg) {
        // Each key-less overload passes an empty key, which gives the bare tag "ttopon-" with its
        // trailing dash.
        d("",msg);
    }

    public static void d(String key, String msg) {
        if (mIsDebug) Log.d(Tag+"-"+key, msg);
    }

    public static void e(String msg) {
        e("",msg);
    }

    public static void e( String key, String msg) {
        if (mIsDebug) Log.e(Tag+"-"+key, msg);
    }

    public static void i(String msg) {
        i("",msg);
    }

    public static void i( String key, String msg) {
        if (mIsDebug) Log.i(Tag+"-"+key, msg);
    }

    public static void setDebug(boolean debug) {
        mIsDebug = debug;
    }

    public static void v(String msg) {
        v("",msg);
    }

    public static void v( String key, String msg) {
        if (mIsDebug) Log.v(Tag+"-"+key, msg);
    }

    public static void w(String msg) {
        w("",msg);
    }

    public static void w( String key, String msg) {
        if (mIsDebug) Log.w(Tag+"-"+key, msg);
    }
}
