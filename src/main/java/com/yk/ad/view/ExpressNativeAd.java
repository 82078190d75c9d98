/*
 * Loads one express native ad for a placement in two steps: a config request to the reporter, then
 * a platform loader chosen by the config's "platform" key. loadAd sends the request, and its
 * success result goes to the inherited onConfigLoaded. loadPlatformAd builds the loader from one
 * config, gives it the stored width and height, and wraps the caller's callback. The wrapper
 * reports each event through the loader and passes each one to the caller at most once, using
 * flags held in BaseAd. Call setExpressWH before the loader starts, or it receives the int
 * defaults of 0.
 */
package com.yk.ad.view;

import android.app.Activity;
import android.view.View;

import com.yk.e.AdManager;
import com.yk.e.callBack.MainNativeAdCallBack;
import com.yk.e.device.AdReporter.ReportCallback;
import com.yk.e.nativead.BaseNativeAd;
import com.yk.e.platform.nativead.FiioNativeAdLoader;
import com.yk.e.nativead.GdtNativeAdLoader;
import com.yk.e.nativead.GromoreNativeAdLoader;
import com.yk.e.nativead.KsNativeAdLoader;
import com.yk.e.nativead.NativeExpressAdLoader;

import org.json.JSONObject;

/**
 * 信息流广告,先调用setExpressWH设置广告的宽高,然后调用loadAd()开始加载广告
 */
public class ExpressNativeAd extends BaseAd {
    /**
     * Caller's callback, which may be null, so each forward below checks it first.
     */
    MainNativeAdCallBack callBack;
    /**
     * Both stay 0 until setExpressWH runs, and they are read only when loadPlatformAd starts a
     * loader.
     */
    int expressWidth, expressHeight;

    public ExpressNativeAd(Activity activity, String posId, MainNativeAdCallBack callBack) {
        adTypeName = "信息流";
        this.activity = activity;
        this.posId = posId;
        this.callBack = callBack;
        // Type code handed to loader.init together with adTypeName.
        adType = 4;
    }

    /**
     * 设置信息流广告的宽高
     */
    public void setExpressWH(int width, int height) {
        // Stores the size only; a loader already started keeps the size it was given.
        expressWidth = width;
        expressHeight = height;
    }

    @Override
    protected final void loadPlatformAd(JSONObject jsonObject) {
        // A platform key not listed below leaves loader null and counts as a failed loader.
        String platform = jsonObject.optString("platform");
        // A missing "platform" key also matches no case below.
        BaseNativeAd loader = null;
        switch (platform) {
            case "tt":
                loader = new NativeExpressAdLoader();
                break;
            case "ks":
                loader = new KsNativeAdLoader();
                break;
            case "gdt":
                loader = new GdtNativeAdLoader();
                break;
            case "fiio":
                loader = new FiioNativeAdLoader();
                break;
            case "gromore":
                loader = new GromoreNativeAdLoader();
                break;
        }
        if (loader == null) {
            // After an earlier loader has delivered an ad, an unsupported platform is dropped
            // without telling the caller.
            if (!loaded)
                onAdLoadFailed("不支持的平台：" + platform, callBack);
            return;
        }
        loader.init(jsonObject, adType, adTypeName, posId, extraParam);
        // loader is assigned in several switch branches, so it is not effectively final and the
        // anonymous class cannot capture it; ad is a copy that can be.
        BaseNativeAd ad = loader;
        loader.loadAd(activity, expressWidth, expressHeight, new MainNativeAdCallBack() {
            @Override
            public void onAdLoaded(View view) {
                // Events and load results are reported on every call; only the user callback and
                // onAdapterLoaded are guarded by the loaded flag.
                ad.reportEvent(8);
                ad.reportLoadResult(1);
                // Only the first success clears loading, hands the loader to onAdapterLoaded and
                // notifies the caller.
                if (!loaded) {
                    loaded = true;
                    loading = false;
                    ad.logPlatform("onAdLoaded");
                    onAdapterLoaded(ad);
                    if (callBack != null)
                        callBack.onAdLoaded(view);
                }
            }

            @Override
            public void onAdShow() {
                // shown, clicked, closed and the video flags live in BaseAd, so each event reaches
                // the caller at most once while the flag stays set.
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
            public void onAdFail(String msg) {
                ad.logPlatform("onAdFail = " + msg);
                ad.reportEvent(4);
                ad.reportLoadResult(0);
                // A failure after a success is still reported, but it is not passed on, so the
                // caller never gets a failure for an ad it already has.
                if (!loaded)
                    onAdLoadFailed(msg, callBack);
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
            public void onAdVideoStart() {
                // Unlike show, click and close, the video events are only logged here, with no
                // reportEvent call.
                if (!videoStarted) {
                    videoStarted = true;
                    ad.logPlatform("onAdVideoStart");
                    if (callBack != null)
                        callBack.onAdVideoStart();
                }
            }

            @Override
            public void onAdVideoComplete() {
                if (!videoCompleted) {
                    videoCompleted = true;
                    ad.logPlatform("onAdVideoComplete");
                    if (callBack != null)
                        callBack.onAdVideoComplete();
                }
            }
        });
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // The reporter's answer decides which platform to use; success goes through onConfigLoaded,
        // failure straight to the caller.
        AdManager.getInstance().adReporter.loadExpress(activity, posId, new ReportCallback() {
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
}
