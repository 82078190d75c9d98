/*
 * Loads an internal native ad. loadAd requests the config for posId through the reporter and
 * passes the result to the inherited onConfigLoaded or onConfigFailed. requestAd first runs the
 * inherited requestAd, then builds a NativeAdImpl for a "fiio" entry and loads it. The first
 * adapter to load sets loaded and reaches the user callback. registerViewList binds the caller's
 * views to the adapter held in the field.
 */
package com.yk.ad.view;

import android.app.Activity;
import android.view.View;

import com.yk.e.AdManager;
import com.yk.e.a.nativead.NativeAdBase;
import com.yk.e.a.nativead.NativeAdImpl;
import com.yk.e.callBack.MainInternalAdCallBack;
import com.yk.e.device.AdReporter;

import java.util.List;

import org.json.JSONObject;

/**
 * Internal (native) ad. Only the "fiio" platform is supported; any other platform leaves
 * adapter null and counts as a failed loader.
 */
public class InternalAdView extends BaseAd {

    /**
     * Replaced on every requestAd as soon as an adapter is created, before it loads, and set to
     * null for an unsupported platform.
     */
    NativeAdBase adapter;
    MainInternalAdCallBack callback;

    public InternalAdView(Activity activity, String posId, MainInternalAdCallBack listener) {
        adTypeName = "内置";
        this.activity = activity;
        this.posId = posId;
        callback = listener;
    }

    @Override
    protected final void requestAd(JSONObject json) {
        super.requestAd(json);

        switch (json.optString("platform")) {
            case "fiio":
                adapter = new NativeAdImpl();
                break;
            default:
                adapter = null;
                break;
        }
        if (adapter != null) {
            // The ad type is passed as the literal 9 because this view's constructor sets no
            // adType.
            adapter.init(json, 9, adTypeName, posId, extraParam);
            // Each callback reports through the adapter that raised it, so late events from one
            // adapter stay tied to it when a later requestAd replaces the field.
            final NativeAdBase current = adapter;
            adapter.loadAd(activity, new MainInternalAdCallBack() {
                @Override
                public void onAdLoaded() {
                    current.reportEvent(8);
                    current.reportLoadResult(1);
                    if (!loaded) {
                        loaded = true;
                        loading = false;
                        current.logPlatform("onAdLoaded");
                        onAdapterLoaded(current);
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }
                }

                @Override
                public void onAdClick() {
                    // Clicks are not deduplicated here: each one is logged and forwarded. The
                    // click report itself still goes out once per adapter because reportType skips
                    // repeated types.
                    current.logPlatform("onAdClick");
                    current.reportEvent(2);
                    if (callback != null) {
                        callback.onAdClick();
                    }
                }

                @Override
                public void onAdFail(String msg) {
                    current.logPlatform("onAdFail = " + msg);
                    current.reportEvent(4);
                    current.reportLoadResult(0);
                    if (!loaded) {
                        onAdLoadFailed(msg, callback);
                    }
                }
            });
        } else if (!loaded) {
            onAdLoadFailed("不支持的平台：" + json.optString("platform"), callback);
        }
    }

    /**
     * Works on a local copy of the field and does nothing while no adapter exists. It binds to
     * whichever adapter requestAd created last.
     */
    public void registerViewList(List<View> viewList) {
        NativeAdBase adapter = this.adapter;
        if (adapter != null) {
            adapter.bindViews(viewList);
        }
    }

    @Override
    public void loadAd() {
        super.loadAd();
        AdManager.getInstance().adReporter.requestInternal(activity, posId, new AdReporter.ReportCallback() {
            @Override
            public void onSuccess(Object... params) {
                InternalAdView.this.onConfigLoaded(params);
            }

            @Override
            public void onFail(String msg) {
                InternalAdView.this.onConfigFailed(msg, callback);
            }
        });
    }
}
