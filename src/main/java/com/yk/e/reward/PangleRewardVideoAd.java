/*
 * Loads and shows a reward video through the Pangle SDK. loadAd stores the activity, orientation
 * and callback, then loads the ad inside the SDK's init success callback. The results go to a
 * PangleRewardVideoListener, which writes the loaded ad back into rewardVideoAd and passes events
 * on to the callback. showAd plays that ad once and then drops it.
 */
package com.yk.e.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainRewardVideoAdCallBack;

/*
 * 描述：穿山甲激励视频
 */
public final class PangleRewardVideoAd extends BaseRewardVideoAd {

    Activity activity;

    MainRewardVideoAdCallBack callback;

    TTRewardVideoAd rewardVideoAd;

    int orientation;//屏幕方向

    @Override
    public void loadAd(Activity activity, int orientation, MainRewardVideoAdCallBack callback) {
        this.activity = activity;
        this.orientation = orientation;
        this.callback = callback;
        // Loading starts only after SDK init succeeds; an init failure is reported as a load
        // failure.
        AdSdkHelper.initTTAdSdk(activity, thirdPartyInfo.appId, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                String codeId = thirdPartyInfo.placementId;
                // The activity is read from the outer instance, so the values saved by loadAd are
                // the ones used when init finishes.
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(PangleRewardVideoAd.this.activity);

                // 1 竖屏，2 横屏
                int or = 2;

                if (PangleRewardVideoAd.this.orientation == 1) {
                    or = 1;
                }

                adNative.loadRewardVideoAd(new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(1080, 1920)
                        .setImageAcceptedSize(1080, 1920)
                        .setUserID(extraOne)
                        .setMediaExtra(extraTwo)
                        .setOrientation(or)
                        .build(), new PangleRewardVideoListener(PangleRewardVideoAd.this));
            }

            @Override
            public void fail(int code, String message) {
                callback.onAdFail("code=" + code + ",message=" + message);
            }
        });
    }

    @Override
    public void showAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
            // Clearing the field lets each loaded ad show only once; further showAd calls do
            // nothing until a new load succeeds.
            rewardVideoAd = null;
        }
    }
}
