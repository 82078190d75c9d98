/*
 * Loads and shows an interstitial through the mediation SDK's full-screen interstitial ad and
 * forwards the SDK's events to the MainInterstitialAdCallBack passed to loadAd. loadAd stores the
 * activity and callback and initializes the SDK. It then requests an ad at once if the SDK config
 * has loaded, or registers itself as config callback so configLoad requests later. The ad object
 * lives in fullScreenAd: onInterstitialFullCached reports it loaded, and show displays it only
 * when isReady is true. Load and show errors both reach onAdFail with the error text.
 */
package com.yk.e.a.interstitial;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainInterstitialAdCallBack;

/**
 * GroMore插屏广告
 */
public final class GroMoreInterstitialAd extends InterstitialAdBase implements GMSettingConfigCallback,
        GMInterstitialFullAdListener, GMInterstitialFullAdLoadCallback {

    /**
     * Set by loadAd and used later by requestAd and showAd, so loadAd must run before show.
     */
    Activity activity;
    MainInterstitialAdCallBack callBack;
    /**
     * Replaced by each requestAd; while it is null, show does nothing.
     */
    GMInterstitialFullAd fullScreenAd;

    @Override
    public final void loadAd(Activity activity, MainInterstitialAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        AdSdkHelper.initGroMore(activity, thirdPartyInfo.appId);
        // Both branches lead to one requestAd: directly when the config is ready, otherwise
        // through configLoad once the registered callback fires.
        if (GMMediationAdSdk.configLoadSuccess()) {
            requestAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(this);
        }
    }

    private void requestAd() {
        fullScreenAd = new GMInterstitialFullAd(activity, thirdPartyInfo.placementId);
        // Asks for a portrait 600x600 image ad with default per-network options.
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600,600)//期望的广告尺寸
                .setUserID("user123")//用户id
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)//竖屏
                .build();
        // This object is the load callback, so the outcome arrives in onInterstitialFullLoadFail
        // or onInterstitialFullCached.
        fullScreenAd.loadAd(adSlot, this);
    }

    @Override
    public final void show() {
        // An ad that is missing or not ready is skipped silently; no failure is reported.
        if (fullScreenAd != null && fullScreenAd.isReady()) {
            // The listener is attached only here, so display, click and close events reach
            // callBack only after show.
            fullScreenAd.setAdInterstitialFullListener(this);
            fullScreenAd.showAd(activity);
        }
    }

    @Override
    public final void configLoad() {
        requestAd();
    }

    @Override
    public final void onInterstitialFullShow() {
        callBack.onAdShow();
    }

    @Override
    public final void onInterstitialFullShowFail(AdError adError) {
        callBack.onAdFail("adError=" + adError.toString());
    }

    @Override
    public final void onInterstitialFullClick() {
        callBack.onAdClick();
    }

    @Override
    public final void onInterstitialFullClosed() {
        callBack.onAdClose();
    }

    @Override
    public final void onVideoComplete() {
        callBack.onAdVideoComplete();
    }

    @Override
    public final void onVideoError() {
        // A video error is reported as a failure with fixed text and no detail.
        callBack.onAdFail("VideoError");
    }

    @Override
    public final void onSkippedVideo() { }

    @Override
    public final void onAdOpened() { }

    @Override
    public final void onAdLeftApplication() { }

    @Override
    public final void onRewardVerify(RewardItem rewardItem) { }

    @Override
    public final void onInterstitialFullLoadFail(AdError adError) {
        callBack.onAdFail("adError=" + adError.toString());
    }

    /**
     * Nothing is reported at this stage; the caller hears loaded only when the ad is cached.
     */
    @Override
    public final void onInterstitialFullAdLoad() { }

    @Override
    public final void onInterstitialFullCached() {
        callBack.onAdLoaded();
    }
}
