/*
 * Wraps LevelPlay SDK initialization in one shared instance that remembers whether it succeeded,
 * and turns ad revenue into a bid price. Adapters check isInitSuccess and call initSDK only while
 * it is false. initSDK reports the outcome through the supplied callback. Once success is
 * recorded, every later initSDK call answers onSuccess at once without calling LevelPlay again.
 */
package com.custom.channel.levelplay;

import android.content.Context;

import com.custom.channel.tools.TMsgTools;
import com.thinkup.core.api.MediationInitCallback;
import com.thinkup.core.api.TUInitMediation;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.Map;
import java.util.Objects;

/**
 * LevelPlay的初始化管理单例类
 */
public class LevelPlayInitManager extends TUInitMediation {
    private String logKey = "LevelPlay Init";
    /**
     * Becomes true only in onInitSuccess, and goes back to false at the start of each new attempt
     * and on init failure.
     */
    private boolean isInitSuccess = false;

    private LevelPlayInitManager() {
        // Holder.INSTANCE is null only while Holder itself is being built, so any later
        // construction throws.
        if (Holder.INSTANCE != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance.");
        }
    }

    public static LevelPlayInitManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public int getAdapterBridgeVersion() {
        //TC sdk里的这种自定义的广告平台的事件类的版本号
        return 1;
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }


    //根据收益换算ecpm
    public double getLevelPlayAdEcpm(LevelPlayAdInfo adInfo) {
        // Null ad info prices the bid at 0 instead of throwing.
        if (adInfo == null) {
            return 0;
        }
        // Scales the single ad's revenue to a per-thousand price, for example 0.0025 becomes 2.5.
        return adInfo.getRevenue() * 1000;
    }

    /**
     * 初始化方法
     *
     * @param context               当前环境上下文
     * @param serverExtra           用户根据自定义广告平台填写的初始化必要的参数信息
     * @param mediationInitCallback 初始化结果的回传接口
     */
    @Override
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback mediationInitCallback) {
        // Already initialized, so report success and return without initializing LevelPlay again.
        if (isInitSuccess) {
            if (mediationInitCallback != null) {
                mediationInitCallback.onSuccess();

            }
            return;
        }
        // A null context is reported through the callback rather than passed to LevelPlay.
        if (context == null) {
            if (mediationInitCallback != null) {
                mediationInitCallback.onFail("初始化失败，context 为空");
            }
            return;
        }
        isInitSuccess = false;

        // adAppKey must be present in serverExtra. A missing key throws NullPointerException
        // here instead of being reported through the callback.
        String appKey = Objects.requireNonNull(serverExtra.get("adAppKey")).toString();
        TMsgTools.d(logKey, "LevelPlay开始初始化，key：" + appKey + "--->所有参数内容：" + serverExtra.toString());
        // The result comes back through this listener, which updates the flag before it forwards
        // to the callback.
        LevelPlay.init(context, new LevelPlayInitRequest.Builder(appKey)
                        .build(),
                new LevelPlayInitListener() {
                    @Override
                    public void onInitFailed(LevelPlayInitError error) {
                        isInitSuccess = false;
                        if (mediationInitCallback != null) {
                            mediationInitCallback.onFail(error.getErrorMessage());
                        }
                    }

                    @Override
                    public void onInitSuccess(LevelPlayConfiguration configuration) {
                        // The flag is set before onSuccess, so code run from the callback already
                        // sees isInitSuccess() as true.
                        isInitSuccess = true;
                        if (mediationInitCallback != null) {
                            mediationInitCallback.onSuccess();
                        }


                    }
                });

    }

    

    //单例创建类，JVM单例创建
    public static class Holder {
        private static final LevelPlayInitManager INSTANCE = new LevelPlayInitManager();

        private Holder() {
        }
    }
}
