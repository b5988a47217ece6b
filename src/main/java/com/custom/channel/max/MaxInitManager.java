/*
 * Process-wide singleton that initializes the AppLovin SDK once and reads the MAX ad unit id and
 * app key from a JSON string held in the server extras. Both ad adapters check isInitSuccess and
 * call initSDK before loading. After onSdkInitialized sets the flag, later initSDK calls report
 * success at once. getMaxAdEcpm turns a MAX ad's revenue into the price that the adapters put in
 * their bid results.
 */
package com.custom.channel.max;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.custom.channel.AdConstant;
import com.custom.channel.tools.TMsgTools;
import com.thinkup.core.api.MediationInitCallback;
import com.thinkup.core.api.TUInitMediation;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class MaxInitManager extends TUInitMediation {
    private String logKey = "Max Init";
    /**
     * Set to true only in the SDK initialization callback and never set back to false afterwards.
     */
    private boolean isInitSuccess = false;

    public static class Holder {
        /**
         * The JVM creates this instance once, on the first getInstance call, when Holder is
         * initialized.
         */
        private static final MaxInitManager INSTANCE = new MaxInitManager();

        private Holder() {
        }
    }

    private MaxInitManager() {
        // While Holder is being initialized, INSTANCE is still null, so the first construction
        // passes. Any later construction, for example through reflection, finds it set and throws.
        if (Holder.INSTANCE != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance.");
        }
    }

    public static MaxInitManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public int getAdapterBridgeVersion() {
        return 1;
    }

    public String getMapAdUnitID(Map<String, Object> serverExtra) {
        // If the MaxCustomExt entry is absent, requireNonNull throws a NullPointerException here
        // instead of returning an empty string.
        String key = Objects.requireNonNull(serverExtra.get(AdConstant.MaxCustomExt)).toString();
        // The value may arrive as JSON wrapped in literal quotes, such as "\"{...}\"". Those outer
        // quotes are removed so that JSONObject can parse the inner object.
        if (key.startsWith("\"") && key.endsWith("\"")) key = key.substring(1, key.length() - 1);
        try {
            JSONObject jsonObjectCustomOtherExt = new JSONObject(key);
            if (jsonObjectCustomOtherExt.has(AdConstant.adUnitIdKey))
                return jsonObjectCustomOtherExt.getString(AdConstant.adUnitIdKey);
        } catch (Exception ignored) {
        }

        // Reached when the JSON is malformed or lacks the adUnitIdKey entry, and the parse error
        // is swallowed.
        return "";
    }

    public String getMapAppKey(Map<String, Object> serverExtra) {
        // The parsing is the same as in getMapAdUnitID, but it reads the adAppKey entry and also
        // returns an empty string when that entry is missing or unreadable.
        String key = Objects.requireNonNull(serverExtra.get(AdConstant.MaxCustomExt)).toString();
        if (key.startsWith("\"") && key.endsWith("\"")) key = key.substring(1, key.length() - 1);
        try {
            JSONObject jsonObjectCustomOtherExt = new JSONObject(key);
            if (jsonObjectCustomOtherExt.has(AdConstant.adAppKey))
                return jsonObjectCustomOtherExt.getString(AdConstant.adAppKey);
        } catch (Exception ignored) {
        }
        return "";
    }

    public double getMaxAdEcpm(MaxAd ad) {
        if (ad == null) return 0;
        // Example: a revenue of 0.0025 gives an ecpm of 2.5.
        // revenue per impression -> price per thousand impressions
        return ad.getRevenue() * 1000;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> loadExtra, MediationInitCallback callback) {
        // Already initialized: success is reported synchronously and initialize is not called
        // again.
        if (isInitSuccess) {
            if (callback != null)
                callback.onSuccess();
            return;
        }
        // Calls made before the first initialization finishes reach this point too, and each one
        // starts its own initialize request.
        isInitSuccess = false;
        String strKey = getMapAppKey(loadExtra);
        TMsgTools.d(logKey, "Max开始初始化");
        // The app key comes from the same server extras, and an empty result from getMapAppKey is
        // passed on unchanged.
        final AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(strKey).setMediationProvider("max").build();// AppLovin SDK 初始化
        AppLovinSdk.getInstance(context).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                TMsgTools.e(logKey, "Max初始化成功。");
                // The flag is set before the callback runs, so a callback that loads an ad sees
                // isInitSuccess as true.
                isInitSuccess = true;
                if (callback != null)
                    callback.onSuccess();
            }
        });

    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }
}
