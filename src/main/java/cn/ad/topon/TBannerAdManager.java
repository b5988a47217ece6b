/*
 * Wraps one static TopOn banner view for the plugin. init builds the view for the ad unit id
 * already stored in mAdUnitId, sizes it and starts loading. showBannerAd attaches it to the
 * activity's content at the top or bottom, hideBannerAd hides it, cleanBannerAd detaches it, and
 * release drops the listener and destroys the view. Two shared static listeners take the SDK
 * callbacks and pass them, with ad info turned into JSON, to whatever IBannerAdListener init last
 * stored. Show, hide, clean and destroy are posted through TUnityPluginUtils.runOnUiThread, so
 * they may run after the calling method returns.
 */
package cn.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ad.topon.listener.IBannerAdListener;

import com.custom.channel.tools.TMsgTools;
import com.custom.channel.tools.TUAdInfoConverter;
import com.custom.channel.tools.TUnityPluginUtils;
import com.thinkup.banner.api.TUBannerListener;
import com.thinkup.banner.api.TUBannerView;
import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUAdRevenueListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TBannerAdManager {
    private static String logKey = "TopOn Banner";

    /**
     * Must be set before init, which passes it to the view once; changing it later does not reach
     * a view that already exists.
     */
    public static String mAdUnitId; // 横幅广告位ID
    /**
     * At most one view at a time: init replaces it and release nulls it. The show and hide
     * runnables read this field when they run, not when they are posted, so they act on whatever
     * view is current at that moment.
     */
    private static TUBannerView mBannerView;
    /**
     * Null after release; every forwarding callback checks for null, so events that arrive then
     * are dropped and only logged.
     */
    private static IBannerAdListener mIBannerAdListener;

    /**
     * 横幅收益回调
     */
    private static final TUAdRevenueListener mTUAdRevenueListener = new TUAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(TUAdInfo tuAdInfo) {
            TMsgTools.d(logKey, "收益回调：" + tuAdInfo.getEcpm());
            if (mIBannerAdListener != null) {
                mIBannerAdListener.onAdRevenuePaid(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }
    };
    /**
     * 横幅监听器
     */
    private static final TUBannerListener mTUBannerListener = new TUBannerListener() {
        @Override
        public void onBannerLoaded() {
            TMsgTools.i(logKey, "加载成功");
            if (mIBannerAdListener != null) {
                mIBannerAdListener.onBannerLoaded();
            }
        }

        @Override
        public void onBannerFailed(AdError adError) {
            TMsgTools.w(logKey, "加载失败，code：" + adError.getCode() + "---->msg：" + adError.getDesc());
            if (mIBannerAdListener != null) {
                mIBannerAdListener.onBannerFailed(adError.getCode(), adError.getDesc());
            }
        }

        @Override
        public void onBannerClicked(TUAdInfo tuAdInfo) {
            if (mIBannerAdListener != null) {
                mIBannerAdListener.onBannerClicked(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onBannerShow(TUAdInfo tuAdInfo) {
            TMsgTools.i(logKey, "展示成功：" + tuAdInfo.getNetworkName());
            if (mIBannerAdListener != null) {
                mIBannerAdListener.onBannerShow(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onBannerClose(TUAdInfo tuAdInfo) {
            // On close the view is detached but neither destroyed nor nulled, so a later
            // showBannerAd can attach the same view again.
            if (mBannerView != null && mBannerView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mBannerView.getParent();
                parent.removeView(mBannerView);
            }
            if (mIBannerAdListener != null) {
                mIBannerAdListener.onBannerClose(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onBannerAutoRefreshed(TUAdInfo tuAdInfo) {
            if (mIBannerAdListener != null) {
                mIBannerAdListener.onBannerAutoRefreshed(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {
            if (mIBannerAdListener != null) {
                mIBannerAdListener.onBannerAutoRefreshFail(adError.getCode(), adError.getDesc());
            }
        }
    };

    /**
     * Detaches the current view without destroying it, on the UI thread. It only logs when there
     * is no view or the view is not attached.
     */
    public static void cleanBannerAd() {
        TMsgTools.d(logKey, "clean: " + mAdUnitId);
        // Captures the view now, so the runnable detaches this view even if release nulls the
        // field or init replaces it before the runnable runs; release depends on this because it
        // nulls mBannerView right after calling here.
        final TUBannerView bannerView = mBannerView;
        TUnityPluginUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView == null || bannerView.getParent() == null) {
                    TMsgTools.e(logKey, "clean3: no banner clean " + mAdUnitId);
                    return;
                }
                TMsgTools.d(logKey, "clean2: " + mAdUnitId);
                ViewGroup parent = (ViewGroup) bannerView.getParent();
                parent.removeView(bannerView);
            }
        });
    }

    /**
     * Converts a dp value to px, rounded to the nearest pixel.
     */
    private static int dip2px(int dip, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 50 dp at density 2.75 gives
        // 137.5 + 0.5 = 138, and 320 dp gives 880.5, which truncates to 880.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Only sets the view to GONE and leaves it attached; showBannerAd makes it VISIBLE again.
     */
    public static void hideBannerAd() {
        TMsgTools.d(logKey, "hideBannerAd: " + mAdUnitId);
        TUnityPluginUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.GONE);
                } else {
                    TMsgTools.e(logKey, "hideBannerAd error, you must call initBanner first " + mAdUnitId);
                }
            }
        });
    }

    /**
     * Each call releases the previous view, replaces both the forwarded listener and the view,
     * then starts loading. The view is not attached anywhere until showBannerAd.
     */
    public static void init(Context context, IBannerAdListener iBannerAdListener) {
        // Release runs first, so the previous view is detached and destroyed and its listener
        // dropped before the new ones are stored.
        release();
        mIBannerAdListener = iBannerAdListener;
        mBannerView = new TUBannerView(context);
        mBannerView.setPlacementId(mAdUnitId);
        // The layout width is the full screen width in pixels and the height wraps the content;
        // showBannerAd later copies these values into the params it attaches with.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;

        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        mBannerView.setBannerAdListener(mTUBannerListener);

        // 设置banner的宽高为 320*50 dip
        Map<String, Object> localMap = new HashMap<>();
        // Passes a 320 by 50 dp size to the SDK in pixels; at density 3 this is 960 by 150.
        localMap.put("key_width", dip2px(320, context));
        localMap.put("key_height", dip2px(50, context));

        mBannerView.setLocalExtra(localMap);

        // The revenue and banner listeners and the size extras are all set before loadAd starts
        // the request.
        mBannerView.setAdRevenueListener(mTUAdRevenueListener);
        mBannerView.loadAd();
    }

    public static void release() {
        // The listener is cleared first, so callbacks from the old view during teardown are not
        // forwarded.
        mIBannerAdListener = null;
        if (mBannerView != null) {
            // cleanBannerAd captures the view and posts its detach, then destroy is posted for the
            // same view; the method reference binds that view when it is evaluated, so nulling the
            // field afterwards does not change it.
            cleanBannerAd();
            TUnityPluginUtils.runOnUiThread(mBannerView::destroy);
        }
        mBannerView = null;
    }

    /**
     * Reads an optional "Scenario" string from a JSON config and applies it to the view. Null or
     * empty input, JSON that fails to parse (its stack trace is printed) or a missing key leave
     * the scenario unset. The only call passes an empty string, so only the log line runs.
     * Precondition: mBannerView is non-null, which showBannerAd checks before calling.
     */
    private static void setConfig(String showConfig) {
        String scenario = "";
        if (!TextUtils.isEmpty(showConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(showConfig);
                if (jsonObject.has("Scenario")) {
                    scenario = jsonObject.optString("Scenario");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TMsgTools.d(logKey, "showBanner: " + mAdUnitId + ", scenario: " + scenario);
        if (!TextUtils.isEmpty(scenario)) {
            mBannerView.setScenario(scenario);
        }
    }

    public static void showBannerAd(final Activity activity, final String gravity) {
        TUnityPluginUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    // If the view had no layout params, the new params would be 0 by 0. Because
                    // init always sets them, they normally hold screen width by WRAP_CONTENT.
                    int widthP = 0;
                    int heightP = 0;
                    if (mBannerView.getLayoutParams() != null) {
                        widthP = mBannerView.getLayoutParams().width;
                        heightP = mBannerView.getLayoutParams().height;
                    }
                    FrameLayout.LayoutParams lpf = new FrameLayout.LayoutParams(widthP, heightP);
                    // Any value other than exactly "top", null included, puts the banner at the
                    // bottom centre.
                    if ("top".equals(gravity)) {
                        lpf.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    } else {
                        lpf.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    }
                    // A view can have only one parent, and Android throws when a child that still
                    // has one is added, so any old parent is removed first.
                    if (mBannerView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) mBannerView.getParent();
                        parent.removeView(mBannerView);
                    }
                    setConfig("");

                    mBannerView.setVisibility(View.VISIBLE);
                    // addContentView adds the banner on top of the activity's existing content,
                    // using the gravity chosen above.
                    activity.addContentView(mBannerView, lpf);
                } else {
                    TMsgTools.e(logKey, "show error, you must call initBanner first " + mAdUnitId);
                }
            }
        });
    }
}
