/*
 * Loads and shows a reward video through the GroMore mediation SDK, and serves as that SDK's
 * config, load and playback listener, passing each event on to the stored
 * MainRewardVideoAdCallBack. loadAd saves the activity, orientation and callback and starts the
 * SDK. It then requests the ad at once if the mediation config is already loaded, or otherwise
 * waits for configLoad to make the same request. requestRewardAd builds the slot and starts the
 * load with this object as both listeners. showAd plays the ad only once it reports ready, and
 * load, show and playback failures all end in onAdFail.
 */
package com.yk.e.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainRewardVideoAdCallBack;

public final class GroMoreRewardVideoAd extends BaseRewardVideoAd implements GMSettingConfigCallback,
        GMRewardedAdListener, GMRewardedAdLoadCallback {

    Activity activity;

    MainRewardVideoAdCallBack callback;

    GMRewardAd rewardAd;

    int orientation;//屏幕方向

    @Override
    public void loadAd(Activity activity, int orientation, MainRewardVideoAdCallBack callback) {
        this.activity = activity;
        this.orientation = orientation;
        this.callback = callback;
        AdSdkHelper.initGroMore(activity, thirdPartyInfo.appId);
        // No request is made before the config is ready; the registered callback makes the same
        // request later through configLoad.
        if (GMMediationAdSdk.configLoadSuccess()) {
            requestRewardAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(this);
        }
    }

    @Override
    public void showAd() {
        // An ad that is not loaded or not yet ready is ignored, so an early call does nothing.
        if (rewardAd != null && rewardAd.isReady()) {
            rewardAd.showRewardAd(activity);
        }
    }

    @Override
    public void configLoad() {
        requestRewardAd();
    }

    private void requestRewardAd() {
        // 1 竖屏，2 横屏
        int or;
        // Any value other than 1, such as 0 or 2, becomes 2, which is landscape.
        if (orientation == 1)
            or = 1;
        else
            or = 2;

        // Each request replaces the ad object held in rewardAd, and showAd uses that object.
        rewardAd = new GMRewardAd(activity, thirdPartyInfo.placementId);
        // The inherited extraOne is passed as the user id.
        GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setVolume(1.0f)
                .setUserID(extraOne)
                //配置gdt聚合广点通激励视频的参数
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                //配置百度聚合百青藤激励视频的参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setOrientation(or)
                .build();

        rewardAd.setRewardAdListener(this);
        rewardAd.loadAd(adSlotRewardVideo, this);
    }

    @Override
    public void onRewardVideoLoadFail(AdError adError) {
        callback.onAdFail("adError=" + adError.toString());
    }

    @Override
    public void onRewardVideoAdLoad() {
    }

    @Override
    public void onRewardVideoCached() {
        callback.onAdVideoCache();
    }

    @Override
    public void onRewardedAdShow() {
        callback.onAdShow();
    }

    @Override
    public void onRewardedAdShowFail(AdError adError) {
        callback.onAdFail("adError=" + adError.toString());
    }

    @Override
    public void onRewardClick() {
        callback.onAdClick();
    }

    @Override
    public void onRewardedAdClosed() {
        callback.onAdClose();
    }

    @Override
    public void onVideoComplete() {
        callback.onAdVideoComplete();
    }

    @Override
    public void onVideoError() {
        // Playback errors carry no details, so a fixed message is sent instead.
        callback.onAdFail("onVideoError");
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        callback.onReward("");
    }

    @Override
    public void onSkippedVideo() {

    }
}
