/*
 * Loads and shows a reward video through the Tencent ad SDK, and turns each SDK listener event
 * into the matching MainRewardVideoAdCallBack call. loadAd stores the activity and callback,
 * starts the SDK with the inherited app id, builds the ad for the placement id and begins loading.
 * showAd plays the ad on the stored activity, so loadAd must be called first.
 */
package com.yk.e.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainRewardVideoAdCallBack;

import java.util.Map;

/*
 * 描述：腾讯广点通激励视频
 */
public final class GdtRewardVideoAd extends BaseRewardVideoAd {

    Activity activity;

    MainRewardVideoAdCallBack callback;

    RewardVideoAD rewardVideoAd;

    @Override
    public void loadAd(Activity activity, int orientation, MainRewardVideoAdCallBack callback) {
        this.activity = activity;
        this.callback = callback;
        AdSdkHelper.initTencent(activity, thirdPartyInfo.appId);
        rewardVideoAd = new RewardVideoAD(activity, thirdPartyInfo.placementId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
            }

            // Readiness reaches the caller through caching, not through onADLoad, which does
            // nothing.
            @Override
            public void onVideoCached() {
                callback.onAdVideoCache();
            }

            @Override
            public void onADShow() {
                callback.onAdShow();
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                callback.onReward("");
            }

            @Override
            public void onADClick() {
                callback.onAdClick();
            }

            @Override
            public void onVideoComplete() {
                callback.onAdVideoComplete();
            }

            @Override
            public void onADClose() {
                callback.onAdClose();
            }

            @Override
            public void onError(AdError adError) {
                // The SDK error code and message are joined into one string; for example, code 1
                // and message "x" give "code=1,message=x".
                callback.onAdFail("code=" + adError.getErrorCode() + ",message=" + adError.getErrorMsg());

            }
        });

        rewardVideoAd.loadAD();
    }

    @Override
    public void showAd() {
        // Before loadAd the field is null, so the call quietly does nothing.
        if (rewardVideoAd != null) {
            rewardVideoAd.showAD(activity);
        }
    }
}
