/*
 * Loads a GDT native ad in one of two modes chosen by the isCustom setting. Mode 0 builds a
 * template ad; its listener picks one returned view at random, renders it and forwards render,
 * exposure, click, close and video events to the callback. Any other mode requests unified ad
 * data, handled by GdtUnifiedAdListener, and registers GdtLifecycleCallback so the chosen ad can
 * be resumed later. Fields are package-visible because those helper classes read and write them.
 */
package com.yk.e.nativead;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainNativeAdCallBack;
import com.yk.e.device.DownloadUtils;
import com.yk.e.device.ScreenUtil;
import com.yk.e.device.SystemUtils;

import java.util.List;

public final class GdtNativeAdLoader extends BaseNativeAd {

    Activity activity;
    NativeExpressAD expressAd;
    /**
     * The template view currently shown; it is destroyed when a later batch replaces it.
     */
    NativeExpressADView expressAdView;
    /**
     * Set by GdtUnifiedAdListener to the chosen unified ad and read by GdtLifecycleCallback to
     * resume it.
     */
    NativeUnifiedADData unifiedAd;

    MainNativeAdCallBack callback;

    /**
     * 0 selects the template path and any other value selects the unified path; it is reread from
     * isCustom on each load.
     */
    int customMode = 0;

    /**
     * Set by onClose or onShow in GdtLifecycleCallback and cleared when onOpen resumes unifiedAd.
     */
    boolean paused;

    @Override
    public void loadAd(Activity activity, int width, int height, MainNativeAdCallBack callBack) {
        this.activity = activity;
        this.callback = callBack;

        // The SDK is initialized with the app id before either ad object is created below.
        AdSdkHelper.initTencent(activity, thirdPartyInfo.appId);

        customMode = getInt("isCustom");

        if (customMode == 0) { // 模板广告

            // A width of 0 becomes -1 and a height of 0 becomes WRAP_CONTENT; nonzero pixel values
            // are converted to dip, the unit ADSize is given here.
            int expectWidth = width == 0 ? -1 : SystemUtils.pxToDip(activity, width);
            int expectHeight = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : SystemUtils.pxToDip(activity, height);

            expressAd = new NativeExpressAD(activity, new ADSize(expectWidth, expectHeight), thirdPartyInfo.placementId, expressListener);

            // Requests 3 ads; onADLoaded keeps only one of them.
            expressAd.loadAD(3);

        } else {

            // A missing side is derived at 16:9 from the other, e.g. width 0 and height 360 give
            // width 640, and height 0 with width 720 gives height 405.
            if (width == 0) {
                width = height * 16 / 9;
            }

            if (height == 0) {
                height = width * 9 / 16;
            }

            // Both sides 0 stay 0 through the two steps above, so the screen width is used, e.g.
            // 1080 gives height 1080 * 9 / 16 = 607.
            if (width == 0 && height == 0) {
                width = ScreenUtil.getScreenWidth(activity);
                height = width * 9 / 16;
            }

            // The listener gets the final pixel size and applies it to its ad container.
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(this.activity, thirdPartyInfo.placementId, new GdtUnifiedAdListener(this, width, height));

            nativeUnifiedAD.loadData(3);

            // Only the unified path registers the lifecycle callback, since only it sets
            // unifiedAd.
            DownloadUtils.registerLifecycleListener(this.activity, new GdtLifecycleCallback(this));

        }

    }

    /**
     * Created as a field initializer, so it exists before loadAd passes it to NativeExpressAD.
     */
    NativeExpressAD.NativeExpressADListener expressListener = new NativeExpressAD.NativeExpressADListener() {

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {

            // A repeated load replaces the earlier view, which is destroyed first.
            if (expressAdView != null) {
                expressAdView.destroy();
            }

            // One view is chosen by SystemUtils.randomInt with list.size() - 1 as its argument;
            // the rest are not used.
            int index = SystemUtils.randomInt(list.size() - 1);

            expressAdView = list.get(index);

            // Only video ads get a media listener, which forwards just start and completion to the
            // callback.
            if (expressAdView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {

                expressAdView.setMediaListener(new NativeExpressMediaListener() {

                    @Override
                    public void onVideoInit(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onVideoCached(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {

                    }

                    @Override
                    public void onVideoStart(NativeExpressADView nativeExpressADView) {
                        callback.onAdVideoStart();
                    }

                    @Override
                    public void onVideoPause(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                        callback.onAdVideoComplete();
                    }

                    @Override
                    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

                    }

                    @Override
                    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                    }
                });
            }

            // The result of rendering arrives in onRenderSuccess or onRenderFail; the caller sees
            // the view only on success.
            expressAdView.render();

        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            callback.onAdFail("onRenderFail");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            // The view handed to the caller is the one that finished rendering.
            callback.onAdLoaded(nativeExpressADView);
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            callback.onAdShow();
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            callback.onAdClick();
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            callback.onAdClose();
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onNoAD(AdError adError) {
            // SDK errors are flattened to a "code=...,message=..." string.
            callback.onAdFail("code=" + adError.getErrorCode() + ",message=" + adError.getErrorMsg());
        }

    };

}
