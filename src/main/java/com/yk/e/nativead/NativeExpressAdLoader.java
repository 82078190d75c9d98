/*
 * Loads one express-style native ad through the TT ad SDK and relays its lifecycle to a
 * MainNativeAdCallBack. loadAd first initializes the SDK with thirdPartyInfo's appId, and only
 * after init succeeds does it build an AdSlot and request ads. From a non-empty result one ad is
 * kept in expressAd. Its interaction, video and, conditionally, dislike listeners are attached,
 * then it is rendered, and the rendered view reaches the caller through onAdLoaded. Init errors,
 * load errors, an empty result and render failures each end in onAdFail with a message string.
 */
package com.yk.e.nativead;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainNativeAdCallBack;
import com.yk.e.device.SystemUtils;
import com.yk.e.device.ViewHelper;

import java.util.List;

public final class NativeExpressAdLoader extends BaseNativeAd {

    /**
     * Holds the ad chosen by the latest load. The listeners and the render call all act on this
     * field, so a later successful load replaces it.
     */
    TTNativeExpressAd expressAd;
    /**
     * Every outcome is reported here. The nested asynchronous listeners read this field when they
     * fire, not a captured copy.
     */
    MainNativeAdCallBack callback;
    /**
     * Used both to create the TTAdNative and as the host for the dislike callback.
     */
    Activity activity;

    @Override
    public final void loadAd(Activity hostActivity, int width, int height, MainNativeAdCallBack adCallBack) {
        // The fields are set before the asynchronous init starts because every callback below
        // reads them when it fires. A second call replaces them, so pending callbacks from an
        // earlier load report to the newer callback.
        this.activity = hostActivity;
        this.callback = adCallBack;
        AdSdkHelper.initTTAdSdk(hostActivity, thirdPartyInfo.appId, new TTAdSdk.InitCallback() {
            @Override
            public final void success() {
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
                // A zero size is passed through unchanged. Any other value goes through
                // SystemUtils.pxToDip with the activity. Height is handled the same way.
                int realWidth = width == 0 ? width : SystemUtils.pxToDip(activity, width);
                int realHeight = height == 0 ? height : SystemUtils.pxToDip(activity, height);
                // The slot requests up to three ads so there is a list to choose from below, and
                // it allows deep links.
                adNative.loadNativeExpressAd(new AdSlot.Builder().setCodeId(thirdPartyInfo.placementId).setSupportDeepLink(true).setAdCount(3).setExpressViewAcceptedSize(realWidth, realHeight).build(), new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public final void onError(int code, String message) {
                        // Only the SDK's message is forwarded; the numeric error code is dropped.
                        callback.onAdFail(message);
                    }

                    @Override
                    public final void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // A null list and an empty list are both treated as failure with the fixed
                        // text "no ad". Returning here means no listener is attached and nothing
                        // is rendered.
                        if (list == null || list.size() == 0) {
                            callback.onAdFail("no ad");
                            return;
                        }
                        // 随机选取一条广告
                        expressAd = list.get(SystemUtils.randomInt(list.size() - 1));
                        // The listeners are attached before render is called, so render success or
                        // failure is delivered through this listener.
                        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public final void onAdClicked(View view, int type) {
                                callback.onAdClick();
                            }

                            @Override
                            public final void onAdShow(View view, int type) {
                                callback.onAdShow();
                            }

                            @Override
                            public final void onRenderFail(View view, String message, int code) {
                                callback.onAdFail("code=" + code + ",message=" + message);
                            }

                            @Override
                            public final void onRenderSuccess(View view, float width, float height) {
                                // The rendered view goes through ViewHelper.prepare before it is
                                // handed to the caller as the loaded ad.
                                ViewHelper.prepare(view);
                                callback.onAdLoaded(view);
                            }
                        });
                        // Only video start and completion are forwarded. Load, error, pause,
                        // resume, progress and retry events are ignored.
                        expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                            @Override
                            final public void onVideoLoad() {
                            }

                            @Override
                            final public void onVideoError(int code, int info) {
                            }

                            @Override
                            final public void onVideoAdStartPlay() {
                                callback.onAdVideoStart();
                            }

                            @Override
                            final public void onVideoAdPaused() {
                            }

                            @Override
                            final public void onVideoAdContinuePlay() {
                            }

                            @Override
                            final public void onProgressUpdate(long current, long duration) {
                            }

                            @Override
                            final public void onVideoAdComplete() {
                                callback.onAdVideoComplete();
                            }

                            @Override
                            final public void onClickRetry() {
                            }
                        });

                        final DislikeInfo dislikeInfo = expressAd.getDislikeInfo();
                        // The dislike callback is registered only when the ad offers at least one
                        // filter word. Otherwise no close notification can come from a dislike
                        // choice.
                        if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                                @Override
                                public final void onShow() {

                                }

                                @Override
                                public final void onSelected(int position, String value, boolean enforce) {
                                    // 用户选择不喜欢原因后，通知广告关闭
                                    callback.onAdClose();
                                }

                                @Override
                                public final void onCancel() {

                                }
                            });
                        }
                        // Render runs last, after every listener is in place.
                        expressAd.render();
                    }
                });
            }

            @Override
            public final void fail(int code, String msg) {
                // SDK init failure uses the same "code=...,message=..." format as render failure.
                callback.onAdFail("code=" + code + ",message=" + msg);
            }
        });
    }
}
