package com.yk.ad.view;

import android.app.Activity;

import com.yk.e.callBack.MainAdCallBack;
import com.yk.e.device.DownloadUtils;
import com.yk.e.device.Logger;

import org.json.JSONObject;

/**
 * Base of the SDK's ad views. loadAd asks the ad server for the position's config; its answer, one
 * config per platform loader, comes to onConfigLoaded, which gives each config to requestAd, whose
 * default hands it on to loadPlatformAd. The flags keep every user callback to once per load;
 * loadAd clears them, so the same object can be loaded again.
 */
public abstract class BaseAd {
    Activity activity;
    String posId;
    /** 广告类型名称和类型编号 */
    String adTypeName;
    int adType;
    /** 传给各平台的附加参数 */
    String extraParam;

    boolean loading, loaded, cached, shown, clicked, closed, skipped, completed, videoStarted, videoCompleted,
            rewarded;
    /** Loaders of this load that have not failed yet; the caller hears of a failure when none is left. */
    int pending;
    /**
     * Keeps onAdLoadFailed from reporting more than once per load.
     */
    boolean failed;

    public void loadAd() {
        loaded = cached = shown = clicked = closed = skipped = completed = false;
        videoStarted = videoCompleted = rewarded = failed = false;
        loading = true;
        // Stays 0 until onConfigLoaded sets the count.
        pending = 0;
    }

    protected void loadPlatformAd(JSONObject json) {
    }

    protected void requestAd(JSONObject json) {
        loadPlatformAd(json);
    }

    final void onConfigLoaded(Object... params) {
        // Set before any requestAd, since a loader may fail synchronously inside it and count
        // down. With no params, nothing is requested and no callback fires.
        pending = params.length;
        for (Object config : params) {
            if (config instanceof JSONObject) requestAd((JSONObject) config);
        }
    }

    /** The config request failed: the caller hears of it at once. */
    final void onConfigFailed(String msg, MainAdCallBack callBack) {
        // This path ignores pending and reports at once.
        loading = false;
        if (callBack != null) callBack.onAdFail(msg);
    }

    /** A platform loader failed: passed on once the last loader of this load has failed. */
    final void onAdLoadFailed(String msg, MainAdCallBack callBack) {
        // With three loaders, the third failure reports, carrying that loader's message. The
        // failed flag stops any further report.
        if (--pending <= 0 && !failed) {
            failed = true;
            onConfigFailed(msg, callBack);
        }
    }

    final void onAdapterLoaded(AdLoader loader) {
        Logger.info(DownloadUtils.TAG, adTypeName + " posId = " + posId + " 由 "
                + loader.platform + " 加载成功");
    }
}
