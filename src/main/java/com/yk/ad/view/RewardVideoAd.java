/*
 * Loads a rewarded video for a placement and shows it when the caller asks. loadAd clears any held
 * video and asks the reporter for a config, sending the orientation along. loadPlatformAd picks a
 * loader by the config's "platform" key, gives it the user id and pass-through message, and loads
 * it with a wrapping callback. The first onAdVideoCache stores that loader in videoAd, and showAd
 * uses it, so showAd does nothing before caching or after a new loadAd. For a reward, an extra
 * report of type 10 runs first, and its reply becomes the string passed to the caller's onReward.
 */
package com.yk.ad.view;

import android.app.Activity;

import com.yk.e.AdManager;
import com.yk.e.callBack.MainRewardVideoAdCallBack;
import com.yk.e.device.AdReporter.ReportCallback;
import com.yk.e.reward.BaseRewardVideoAd;
import com.yk.e.platform.reward.FiioRewardVideoAd;
import com.yk.e.reward.GdtRewardVideoAd;
import com.yk.e.reward.GroMoreRewardVideoAd;
import com.yk.e.reward.KuaishouRewardVideoAd;
import com.yk.e.reward.PangleRewardVideoAd;

import org.json.JSONObject;

/**
 * 激励视频广告,loadAd()接受到MainRewardVideoAdCallBack里的onAdVideoCache后才可以调用showAd()进行广告展示
 */
public class RewardVideoAd extends BaseAd {
    /**
     * Sent to both the reporter request and the platform loader, so set it before loadAd; defaults
     * to 1.
     */
    int orientation = 1;

    /**
     * Set only by the first cache event and cleared by loadAd; showAd reads it.
     */
    BaseRewardVideoAd videoAd;
    MainRewardVideoAdCallBack callBack;
    /**
     * userId and extraMsg are copied onto the loader as extraOne and extraTwo, so the setters must
     * run before the loader is built; both default to empty.
     */
    String userId = "";
    String extraMsg = "";

    /**
     * 设置激励视频方向
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * callBack接收到onAdVideoCache后才可以调用showAd()进行展示
     * @param activity 上下文
     * @param posId 对应平台广告位id
     * @param callBack 广告展示具体回调
     */
    public RewardVideoAd(Activity activity, String posId, MainRewardVideoAdCallBack callBack) {
        adTypeName = "激励视频";
        this.activity = activity;
        this.posId = posId;
        this.callBack = callBack;
        // Type code handed to loader.init together with adTypeName.
        adType = 3;
    }

    /**
     * 设置奖励回调用户id
     */
    public void setUserID(String userId) {
        this.userId = userId;
    }

    /**
     * 设置奖励回调透传消息
     */
    public void setExtraMsg(String msg) {
        this.extraMsg = msg;
    }

    @Override
    protected final void loadPlatformAd(JSONObject jsonObject) {
        String platform = jsonObject.optString("platform");
        BaseRewardVideoAd loader = null;
        switch (platform) {
            case "tt":
                loader = new PangleRewardVideoAd();
                break;
            case "ks":
                loader = new KuaishouRewardVideoAd();
                break;
            case "gdt":
                loader = new GdtRewardVideoAd();
                break;
            case "fiio":
                loader = new FiioRewardVideoAd();
                break;
            case "gromore":
                loader = new GroMoreRewardVideoAd();
                break;
        }
        if (loader == null) {
            // Readiness for this type is tracked by cached rather than loaded.
            if (!cached)
                onAdLoadFailed("不支持的平台：" + platform, callBack);
            return;
        }
        loader.init(jsonObject, adType, adTypeName, posId, extraParam);
        // These are set after init, so the caller's values are the ones left on the loader.
        loader.extraOne = userId;
        loader.extraTwo = extraMsg;
        // loader is assigned in several switch branches and is not effectively final; the
        // anonymous callback captures this copy instead.
        BaseRewardVideoAd ad = loader;
        loader.loadAd(activity, orientation, new MainRewardVideoAdCallBack() {
            @Override
            public void onAdVideoCache() {
                ad.reportEvent(8);
                ad.reportLoadResult(1);
                if (!cached) {
                    cached = true;
                    ad.logPlatform("onAdVideoCache");
                    loading = false;
                    // This is the only place videoAd gets a value, so showAd is a no-op until an
                    // ad has been cached.
                    videoAd = ad;
                    onAdapterLoaded(ad);
                    if (callBack != null)
                        callBack.onAdVideoCache();
                }
            }

            @Override
            public void onAdVideoComplete() {
                if (!videoCompleted) {
                    videoCompleted = true;
                    ad.logPlatform("onAdVideoComplete");
                    // Completion is reported here, whereas the express native wrapper only logs
                    // it.
                    ad.reportEvent(1);
                    if (callBack != null)
                        callBack.onAdVideoComplete();
                }
            }

            @Override
            public void onAdShow() {
                if (!shown) {
                    shown = true;
                    ad.logPlatform("onAdShow");
                    ad.reportEvent(0);
                    if (callBack != null)
                        callBack.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (!clicked) {
                    clicked = true;
                    ad.logPlatform("onAdClick");
                    ad.reportEvent(2);
                    if (callBack != null)
                        callBack.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                if (!closed) {
                    closed = true;
                    ad.logPlatform("onAdClose");
                    ad.reportEvent(5);
                    if (callBack != null)
                        callBack.onAdClose();
                }
            }

            @Override
            public void onAdFail(String msg) {
                ad.logPlatform("onAdFail = " + msg);
                ad.reportEvent(4);
                ad.reportLoadResult(0);
                // Failures are reported every time but reach the caller only before the first
                // cache.
                if (!cached)
                    onAdLoadFailed(msg, callBack);
            }

            @Override
            public void onReward(String chargeExtra) {
                if (!rewarded) {
                    rewarded = true;
                    ad.logPlatform("onReward");
                    // The caller's onReward waits for this report's reply. On success the first
                    // returned object is passed on as a string. An empty reply or a failure gives
                    // "". chargeExtra from the platform is not what the caller receives.
                    ad.reportType(10, new ReportCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            String chargeJson = "";
                            if (objects.length > 0)
                                chargeJson = objects[0] + "";
                            if (callBack != null)
                                callBack.onReward(chargeJson);
                        }

                        @Override
                        public void onFail(String msg) {
                            if (callBack != null)
                                callBack.onReward("");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // Cleared before the new request so showAd cannot play a video from an earlier load while
        // this one is pending.
        videoAd = null;
        AdManager.getInstance().adReporter.loadReward(activity, posId, orientation, new ReportCallback() {
            @Override
            public void onSuccess(Object... objects) {
                onConfigLoaded(objects);
            }

            @Override
            public void onFail(String msg) {
                onConfigFailed(msg, callBack);
            }
        });
    }

    public void showAd() {
        // The field is read once, so the null check and the call use the same reference even if
        // loadAd clears videoAd in between.
        BaseRewardVideoAd ad = videoAd;
        if (null != ad)
            ad.showAd();
    }
}
