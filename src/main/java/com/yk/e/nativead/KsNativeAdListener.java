/*
 * Handles the KS load result: picks one ad at random, stores it in the loader and registers the
 * container as its interaction view, with the loader as listener. Material type 1 stores the video
 * URL and downloads the cover through KsVideoCoverLoadListener; other types download the first
 * image through KsImageLoadListener. onAdLoaded is called only from those image callbacks, after
 * the container has been sized.
 */
package com.yk.e.nativead;

import android.view.View;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.yk.e.device.ImageLoader;
import com.yk.e.device.Logger;
import com.yk.e.device.SystemUtils;

import java.util.ArrayList;
import java.util.List;

final class KsNativeAdListener implements KsLoadManager.NativeAdListener {

    final KsNativeAdLoader loader;

    KsNativeAdListener(KsNativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String msg) {
        loader.callback.onAdFail("code=" + code + ",msg=" + msg);
    }

    @Override
    public void onNativeAdLoad(List<KsNativeAd> list) {

        // An empty result is reported through onAdFail.
        if (list == null || list.size() == 0) {
            loader.callback.onAdFail("no ad");
            return;
        }

        // Chooses one ad with SystemUtils.randomInt, giving it list.size() - 1.
        int index = SystemUtils.randomInt(list.size() - 1);

        loader.ksAd = list.get(index);

        List<View> viewList = new ArrayList<>();

        // The whole container is the single view registered for interaction.
        viewList.add(loader.container);

        loader.ksAd.registerViewForInteraction(loader.activity, loader.container, viewList, loader);

        if (loader.ksAd.getMaterialType() == 1) { // 视频广告

            // Read later by the player's onReady in KsNativeAdLoader.
            loader.videoUrl = loader.ksAd.getVideoUrl();

            Logger.log("视频广告 videoUrl = " + loader.videoUrl);

            KsImage videoCoverImage = loader.ksAd.getVideoCoverImage();

            new ImageLoader().loadImage(loader.activity, videoCoverImage.getImageUrl(), new KsVideoCoverLoadListener(this));

            // The video view is shown now; completion or a playback failure hides it again.
            loader.videoView.setVisibility(View.VISIBLE);

        } else { // 图片广告

            loader.videoView.setVisibility(View.GONE);

            // No image is reported through onAdFail.
            if (loader.ksAd.getImageList() == null || loader.ksAd.getImageList().isEmpty()) {
                loader.callback.onAdFail("广告加载失败");
                return;
            }

            // Only the first image is used, even when more are returned.
            KsImage image = loader.ksAd.getImageList().get(0);

            // An invalid first image is reported through onAdFail as well.
            if (image != null && image.isValid()) {
                new ImageLoader().loadImage(loader.activity, image.getImageUrl(), new KsImageLoadListener(this));
            } else {
                loader.callback.onAdFail("广告加载失败");
            }

        }

    }

}
