/*
 * Loads and shows an interstitial ad. loadAd clears the stored adapter and asks the reporter for
 * the interstitial config of posId. The inherited onConfigLoaded or onConfigFailed receives the
 * answer, and requestAd builds one of five adapters by platform for a config entry. Only the first
 * adapter to load is kept in the adapter field, and showAd plays that one. The inherited flags
 * make the load, show, click, video start, video complete and close callbacks reach the user at
 * most once per view.
 */
package com.yk.ad.view;

import android.app.Activity;

import com.yk.e.AdManager;
import com.yk.e.a.interstitial.GroMoreInterstitialAd;
import com.yk.e.a.interstitial.InterstitialAdBase;
import com.yk.e.a.interstitial.KuaishouInterstitialAd;
import com.yk.e.a.interstitial.LocalInterstitialAd;
import com.yk.e.a.interstitial.TencentInterstitialAd;
import com.yk.e.a.interstitial.ToutiaoInterstitialAd;
import com.yk.e.callBack.MainInterstitialAdCallBack;
import com.yk.e.device.AdReporter;

import org.json.JSONObject;

public class InterstitialAdView extends BaseAd {

    /**
     * Set only when an adapter first loads, and cleared by loadAd. Until then showAd does nothing.
     */
    InterstitialAdBase adapter;
    MainInterstitialAdCallBack callback;

    public InterstitialAdView(Activity activity, String posId, MainInterstitialAdCallBack listener) {
        adTypeName = "插屏";
        this.activity = activity;
        this.posId = posId;
        adType = 6;
        callback = listener;
    }

    @Override
    protected final void requestAd(JSONObject json) {
        // Kept local until it loads, so an adapter that never loads is never stored in the field.
        InterstitialAdBase current = null;
        switch (json.optString("platform")) {
            case "tt":
                current = new ToutiaoInterstitialAd();
                break;
            case "ks":
                current = new KuaishouInterstitialAd();
                break;
            case "gdt":
                current = new TencentInterstitialAd();
                break;
            case "gromore":
                current = new GroMoreInterstitialAd();
                break;
            case "fiio":
                current = new LocalInterstitialAd();
                break;
        }
        if (current == null) {
            // An unsupported platform counts as a failure only while nothing has loaded yet.
            if (!loaded) onAdLoadFailed("不支持的平台：" + json.optString("platform"), callback);
            return;
        }

        current.init(json, adType, adTypeName, posId, extraParam);
        final InterstitialAdBase finalAdapter = current;
        current.loadAd(activity, new MainInterstitialAdCallBack() {
            @Override
            public void onAdLoaded() {
                // Every adapter that loads reports its load, even one that loses to an earlier
                // source.
                finalAdapter.reportEvent(8);
                finalAdapter.reportLoadResult(1);

                if (!loaded) {
                    loaded = true;
                    finalAdapter.logPlatform("onAdLoaded");
                    loading = false;
                    onAdapterLoaded(finalAdapter);
                    // Stored only inside the first-load branch, so later loads from other sources
                    // cannot replace the ad that showAd will play.
                    adapter = finalAdapter;
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }
            }

            @Override
            public void onAdShow() {
                if (!shown) {
                    shown = true;
                    finalAdapter.logPlatform("onAdShow");
                    finalAdapter.reportEvent(0);
                    if (callback != null) {
                        callback.onAdShow();
                    }
                }
            }

            @Override
            public void onAdClick() {
                if (!clicked) {
                    clicked = true;
                    finalAdapter.logPlatform("onAdClick");
                    finalAdapter.reportEvent(2);
                    if (callback != null) {
                        callback.onAdClick();
                    }
                }
            }

            @Override
            public void onAdVideoStart() {
                // Video start is only logged and forwarded; unlike video completion, it sends no
                // event report.
                if (!videoStarted) {
                    videoStarted = true;
                    finalAdapter.logPlatform("onAdVideoStart");
                    if (callback != null) {
                        callback.onAdVideoStart();
                    }
                }
            }

            @Override
            public void onAdVideoComplete() {
                if (!videoCompleted) {
                    videoCompleted = true;
                    finalAdapter.logPlatform("onAdVideoComplete");
                    // Video completion is reported as event type 1, at most once per adapter.
                    finalAdapter.reportEvent(1);
                    if (callback != null) {
                        callback.onAdVideoComplete();
                    }
                }
            }

            @Override
            public void onAdClose() {
                if (!closed) {
                    closed = true;
                    finalAdapter.logPlatform("onAdClose");
                    finalAdapter.reportEvent(5);
                    if (callback != null) {
                        callback.onAdClose();
                    }
                }
            }

            @Override
            public void onAdFail(String msg) {
                finalAdapter.logPlatform("onAdFail = " + msg);
                // Each failing source reports its own failure, but the user callback fires only
                // while no source has loaded.
                finalAdapter.reportEvent(4);
                finalAdapter.reportLoadResult(0);

                if (!loaded) {
                    onAdLoadFailed(msg, callback);
                }
            }
        });
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // Cleared before the new config request, so showAd does nothing until an adapter from this
        // request loads.
        adapter = null;
        AdManager.getInstance().adReporter.requestInterstitial(activity, posId, new AdReporter.ReportCallback() {
            @Override
            public void onSuccess(Object... params) {
                InterstitialAdView.this.onConfigLoaded(params);
            }

            @Override
            public void onFail(String msg) {
                InterstitialAdView.this.onConfigFailed(msg, callback);
            }
        });
    }

    /**
     * Reads the field once into a local, so the null check and the show call use the same adapter.
     */
    public void showAd() {
        InterstitialAdBase adapter = this.adapter;
        if (adapter != null) {
            adapter.show();
        }
    }
}
