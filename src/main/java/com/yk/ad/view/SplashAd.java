/*
 * Loads a splash ad for a placement into the container given at construction, with no separate
 * show step. loadAd asks the reporter for a splash config. loadPlatformAd picks a loader by the
 * config's "platform" key and starts it with the activity, the container and a wrapping callback.
 * The wrapper reports events through the loader and passes each one to the caller at most once,
 * using flags shared with BaseAd. A failure reaches the caller only while nothing has loaded.
 */
package com.yk.ad.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.yk.e.AdManager;
import com.yk.e.callBack.MainSplashAdCallBack;
import com.yk.e.device.AdReporter.ReportCallback;
import com.yk.e.splash.BaseSplashAd;
import com.yk.e.platform.splash.FiioSplashAd;
import com.yk.e.platform.splash.GdtSplashAd;
import com.yk.e.platform.splash.KsSplashAd;
import com.yk.e.splash.TtSplashAdLoader;

import org.json.JSONObject;

/**
 * 开屏广告,广告展示在传入的container中
 */
public class SplashAd extends BaseAd {
    /**
     * Kept for the life of this object and handed to every loader this instance builds.
     */
    ViewGroup container;
    /**
     * May be null; every forward below checks it before calling.
     */
    MainSplashAdCallBack callBack;

    public SplashAd(Activity activity, String posId, ViewGroup container, MainSplashAdCallBack callBack) {
        this.adTypeName = "开屏";
        this.activity = activity;
        this.posId = posId;
        this.container = container;
        this.callBack = callBack;
        // Type code handed to loader.init together with adTypeName.
        adType = 1;
    }

    @Override
    protected final void loadPlatformAd(JSONObject jsonObject) {
        // There is no gromore branch here, unlike the other ad types, so that key counts as a
        // failed loader.
        String platform = jsonObject.optString("platform");
        BaseSplashAd loader = null;
        switch (platform) {
            case "tt":
                loader = new TtSplashAdLoader();
                break;
            case "ks":
                loader = new KsSplashAd();
                break;
            case "gdt":
                loader = new GdtSplashAd();
                break;
            case "fiio":
                loader = new FiioSplashAd();
                break;
        }
        if (loader == null) {
            // Once an ad has loaded, an unsupported platform in a later config is ignored rather
            // than reported.
            if (!loaded)
                onAdLoadFailed("不支持的平台：" + platform, callBack);
            return;
        }
        loader.init(jsonObject, adType, adTypeName, posId, extraParam);
        // loader is not effectively final because the switch assigns it in several branches; this
        // copy lets the anonymous callback use it.
        BaseSplashAd ad = loader;
        // The container goes straight to the loader, and there is no size or orientation setting
        // for this type.
        loader.loadSplashAd(activity, container, new MainSplashAdCallBack() {
            @Override
            public void onAdLoaded() {
                ad.reportEvent(8);
                ad.reportLoadResult(1);
                // Only the first success clears loading, passes the loader to onAdapterLoaded and
                // notifies the caller.
                if (!loaded) {
                    loaded = true;
                    loading = false;
                    ad.logPlatform("onAdLoaded");
                    onAdapterLoaded(ad);
                    if (callBack != null)
                        callBack.onAdLoaded();
                }
            }

            @Override
            public void onAdSkipped() {
                // skipped and completed are separate flags, so a skip followed by completion would
                // reach the caller as both events.
                if (!skipped) {
                    skipped = true;
                    ad.logPlatform("onAdSkipped");
                    ad.reportEvent(3);
                    if (callBack != null)
                        callBack.onAdSkipped();
                }
            }

            @Override
            public void onAdComplete() {
                if (!completed) {
                    completed = true;
                    ad.logPlatform("onAdComplete");
                    ad.reportEvent(1);
                    if (callBack != null)
                        callBack.onAdComplete();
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
                // A failure after a load is still reported, but it is not passed to the caller.
                if (!loaded)
                    onAdLoadFailed(msg, callBack);
            }
        });
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // The reporter response chooses the platform config that loadPlatformAd receives through
        // onConfigLoaded.
        AdManager.getInstance().adReporter.loadSplash(activity, posId, new ReportCallback() {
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
