/*
 * Loads a banner ad. loadAd asks the reporter for the banner config of posId and passes the result
 * to the inherited onConfigLoaded or onConfigFailed. requestAd takes one source's JSON, picks an
 * adapter by platform and loads it with the size set by setExpressWH. The inherited flags loaded,
 * shown, clicked and closed are shared by every adapter this view starts. So whichever source
 * loads first wins, and each user callback fires at most once per load, even when several adapters
 * report.
 */
package com.yk.ad.view;

import android.app.Activity;
import android.view.View;

import com.yk.e.AdManager;
import com.yk.e.adapter.banner.BannerAdapter;
import com.yk.e.adapter.banner.FiioBannerAdapter;
import com.yk.e.adapter.banner.GdtBannerAdapter;
import com.yk.e.adapter.banner.GromoreBannerAdapter;
import com.yk.e.adapter.banner.TtBannerAdapter;
import com.yk.e.callBack.MainBannerCallBack;
import com.yk.e.device.AdReporter;

import org.json.JSONObject;

public class BannerAdView extends BaseAd {

    /**
     * Both stay 0 until setExpressWH is called, and they are read when an adapter starts loading,
     * so set them before loadAd.
     */
    int expressWidth, expressHeight;
    MainBannerCallBack callback;

    public BannerAdView(Activity activity, String posId, MainBannerCallBack listener) {
        adTypeName = "banner";
        this.activity = activity;
        this.posId = posId;
        // Passed to each adapter's init, so it tags every load and event report from this view.
        adType = 7;
        callback = listener;
    }

    @Override
    protected final void requestAd(JSONObject json) {
        BannerAdapter adapter = null;
        // An unknown or missing platform has no adapter and counts as a failed loader.
        switch (json.optString("platform")) {
            case "fiio":
                adapter = new FiioBannerAdapter();
                break;
            case "tt":
                adapter = new TtBannerAdapter();
                break;
            case "gdt":
                adapter = new GdtBannerAdapter();
                break;
            case "gromore":
                adapter = new GromoreBannerAdapter();
                break;
        }
        // An unsupported platform only reaches the user as a failure while no other source has
        // loaded yet.
        if (adapter == null) {
            if (!loaded) onAdLoadFailed("不支持的平台：" + json.optString("platform"), callback);
            return;
        }

        adapter.init(json, adType, adTypeName, posId, extraParam);
        // The callback reports through this local adapter, so each event stays tied to the source
        // that raised it.
        final BannerAdapter current = adapter;
        adapter.loadAd(activity, expressWidth, expressHeight, new MainBannerCallBack() {
            @Override
            public void onAdLoaded(View view) {
                // Load event and result are reported for every adapter that loads, but only the
                // first one becomes the view's adapter and reaches the user callback.
                current.reportEvent(8);
                current.reportLoadResult(1);

                if (!loaded) {
                    loaded = true;
                    loading = false;
                    current.logPlatform("onAdLoaded");
                    onAdapterLoaded(current);
                    if (callback != null) {
                        callback.onAdLoaded(view);
                    }
                }
            }

            @Override
            public void onAdClick() {
                if (!clicked) {
                    clicked = true;
                    current.logPlatform("onAdClick");
                    current.reportEvent(2);
                    if (callback != null) {
                        callback.onAdClick();
                    }
                }
            }

            @Override
            public void onAdFail(String msg) {
                current.logPlatform("onAdFail = " + msg);
                current.reportEvent(4);
                // Each failing source reports its own failure. The user hears of it only while
                // nothing has loaded, so a late failure after a success stays silent.
                current.reportLoadResult(0);

                if (!loaded) {
                    onAdLoadFailed(msg, callback);
                }
            }

            @Override
            public void onAdShow() {
                // The shown flag is per view, not per adapter, so a second show from any source is
                // dropped.
                if (!shown) {
                    shown = true;
                    current.logPlatform("onAdShow");
                    current.reportEvent(0);
                    if (callback != null) {
                        callback.onAdShow();
                    }
                }
            }

            @Override
            public void onAdClose() {
                if (!closed) {
                    closed = true;
                    current.logPlatform("onAdClose");
                    current.reportEvent(5);
                    if (callback != null) {
                        callback.onAdClose();
                    }
                }
            }
        });
    }

    /**
     * Takes effect only for adapters started after this call.
     */
    public void setExpressWH(int expressWidth, int expressHeight) {
        this.expressWidth = expressWidth;
        this.expressHeight = expressHeight;
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // The config answer arrives later, so the adapters start loading asynchronously after
        // loadAd returns.
        AdManager.getInstance().adReporter.requestBanner(activity, posId, new AdReporter.ReportCallback() {
            @Override
            public void onSuccess(Object... params) {
                BannerAdView.this.onConfigLoaded(params);
            }

            @Override
            public void onFail(String msg) {
                BannerAdView.this.onConfigFailed(msg, callback);
            }
        });
    }
}
