/*
 * Starts one third-party ad SDK per method, each given the Activity's application context and an
 * app id. The TTAdSdk variant also passes a callback for when its setup finishes; the others take
 * no callback.
 */
package com.yk.e;

import android.app.Activity;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 第三方广告SDK的初始化，加载前调用
 */
public final class AdSdkHelper {

    /** 穿山甲 */
    public static void initTTAdSdk(Activity activity, String appId, TTAdSdk.InitCallback callback) {
        TTAdSdk.init(activity.getApplicationContext(), appId, callback);
    }

    /** 快手 */
    public static void initKuaishou(Activity activity, String appId) {
        KsAdSDK.init(activity.getApplicationContext(), appId);
    }

    /** 广点通 */
    public static void initTencent(Activity activity, String appId) {
        GDTAdSdk.init(activity.getApplicationContext(), appId);
    }

    /** GroMore */
    public static void initGroMore(Activity activity, String appId) {
        GMMediationAdSdk.initialize(activity.getApplicationContext(), appId);
    }
}
