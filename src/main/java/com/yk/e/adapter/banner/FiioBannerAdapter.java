/*
 * Builds a banner from the configured image. ImageLoader fetches it asynchronously; a null bitmap
 * is reported as a load failure with a localized message, and otherwise the view from
 * FiioNativeAdLoader.imageAdView is delivered with show, click and close wired to the callback.
 */
package com.yk.e.adapter.banner;

import android.app.Activity;

import com.yk.e.callBack.MainBannerCallBack;
import com.yk.e.device.ImageLoader;
import com.yk.e.device.ResourceUtils;
import com.yk.e.platform.nativead.FiioNativeAdLoader;

/**
 * 自有平台Banner：配置里的图片，右上角可关闭
 */
public final class FiioBannerAdapter extends BannerAdapter {

    @Override
    public void loadAd(Activity activity, int width, int height, MainBannerCallBack callBack) {
        new ImageLoader().loadImage(activity, adInfo.detailImageUrl, bitmap -> {
            if (bitmap == null) {
                callBack.onAdFail(ResourceUtils.getStringByName(activity, "main_load_data_fail"));
            } else {
                callBack.onAdLoaded(FiioNativeAdLoader.imageAdView(activity, this, bitmap, width, height, "×",
                        callBack::onAdShow, callBack::onAdClick, callBack::onAdClose));
            }
        });
    }
}
