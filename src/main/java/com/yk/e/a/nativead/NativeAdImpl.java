/*
 * Serves a native ad backed only by adInfo: loadAd reports loaded when downloadUrl is non-empty
 * and a failure otherwise. bindViews gives each listed view a click handler that reports the
 * click, stores an AdRequest under the ad id and opens GameActivity with the download url, so
 * loadAd must run before any click.
 */
package com.yk.e.a.nativead;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yk.e.activity.GameActivity;
import com.yk.e.callBack.MainInternalAdCallBack;
import com.yk.e.device.DownloadUtils;
import com.yk.e.device.ResourceUtils;
import com.yk.e.model.AdRequest;

import java.util.List;

/**
 * 原生广告实现类
 */
public final class NativeAdImpl extends NativeAdBase {

    Activity activity;
    /**
     * Set by loadAd; the click handlers from bindViews read it and activity.
     */
    MainInternalAdCallBack callBack;

    @Override
    public final void loadAd(Activity activity, MainInternalAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Only a non-empty downloadUrl reports loaded; an empty one reports a failure.
        if (!TextUtils.isEmpty(adInfo.downloadUrl)) {
            callBack.onAdLoaded();
        } else {
            callBack.onAdFail(ResourceUtils.getStringByName(activity, "main_load_data_fail"));
        }
    }

    @Override
    public final void bindViews(List<View> viewList) {
        if (viewList != null) {
            // Each view gets its own listener; an empty list binds nothing and reports no failure.
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        callBack.onAdClick();
                        Intent intent = new Intent(activity, GameActivity.class);
                        AdRequest adRequest = new AdRequest(adInfo, posId);
                        // The request is stored under adInfo.id before the activity starts, and
                        // the same id travels as the adID extra.
                        DownloadUtils.pendingRequests.put(adInfo.id, adRequest);
                        intent.putExtra("adID", adInfo.id);
                        intent.putExtra("url", adInfo.downloadUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            }
        } else {
            // A null list is reported through onAdFail rather than thrown.
            callBack.onAdFail("viewList不能为空");
        }
    }
}
