/*
 * Loads one NativeExpressAD template ad sized from the given pixels, renders it, and delivers the
 * view only after rendering succeeds. Exposure, click and close events go straight to the
 * callback, while an empty result, a render failure or onNoAD each report a failure.
 */
package com.yk.e.adapter.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainBannerCallBack;
import com.yk.e.device.SystemUtils;

import java.util.List;

/**
 * 广点通Banner，用模板广告展示
 */
public final class GdtBannerAdapter extends BannerAdapter {

    @Override
    public void loadAd(Activity activity, int width, int height, MainBannerCallBack callBack) {
        AdSdkHelper.initTencent(activity, thirdPartyInfo.appId);
        // A width or height of 0 becomes -1 or WRAP_CONTENT (-2) in place of a dp size; otherwise
        // pixels are turned into dp, so 720 px at density 2 gives about 360.
        ADSize size = new ADSize(width == 0 ? -1 : SystemUtils.pxToDip(activity, width),
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : SystemUtils.pxToDip(activity, height));
        new NativeExpressAD(activity, size, thirdPartyInfo.placementId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.isEmpty()) {
                    callBack.onAdFail("no ad");
                } else {
                    // Only the first ad is rendered; onRenderSuccess or onRenderFail then reports
                    // the outcome.
                    list.get(0).render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                callBack.onAdFail("onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                // onAdLoaded fires here and not in onADLoaded, so the caller receives a view that
                // has already been rendered.
                callBack.onAdLoaded(view);
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                callBack.onAdShow();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                callBack.onAdClick();
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                callBack.onAdClose();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
            }

            @Override
            public void onNoAD(AdError error) {
                callBack.onAdFail("code=" + error.getErrorCode() + ",message=" + error.getErrorMsg());
            }
        }).loadAD(1);
    }
}
