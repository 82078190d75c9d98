/*
 * Handles the unified-ad load result: inflates the custom layout, sizes its container to the pixel
 * size the loader computed, picks one ad at random and stores it in the loader's unifiedAd. Video
 * ads are bound to the MediaView with GdtUnifiedVideoListener and others to the ImageView, while
 * GdtUnifiedEventListener forwards exposure, click and error events. The inflated view goes to
 * onAdLoaded right after binding.
 */
package com.yk.e.nativead;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.yk.e.device.ResourceUtils;
import com.yk.e.device.SystemUtils;

import java.util.ArrayList;
import java.util.List;

final class GdtUnifiedAdListener implements NativeADUnifiedListener {

    /**
     * Also reached by the event and video listeners through adListener.loader.
     */
    final GdtNativeAdLoader loader;

    /**
     * Pixel size already filled in by loadAd, at 16:9 or from the screen width when a side was 0.
     */
    final int width;
    final int height;

    GdtUnifiedAdListener(GdtNativeAdLoader loader, int width, int height) {
        this.loader = loader;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {

        // An empty result is reported through onAdFail.
        if (list == null || list.size() == 0) {
            loader.callback.onAdFail("no ad");
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(loader.activity);

        // The layout and view ids are looked up by name at run time rather than through R
        // constants.
        int layoutId = ResourceUtils.getLayoutId(loader.activity, "main_activity_custom_gdt_native");

        View view = inflater.inflate(layoutId, null, false);

        int containerId = ResourceUtils.getViewId(loader.activity, "main_gdt_nativeAdContainer");

        NativeAdContainer adContainer = view.findViewById(containerId);

        int imageViewId = ResourceUtils.getViewId(loader.activity, "main_gdt_imageView");

        ImageView imageView = view.findViewById(imageViewId);

        int mediaViewId = ResourceUtils.getViewId(loader.activity, "main_gdt_mMediaView");

        MediaView mediaView = view.findViewById(mediaViewId);

        // Sizes the ad container in pixels before any ad content is bound.
        adContainer.getLayoutParams().width = width;
        adContainer.getLayoutParams().height = height;

        List<View> viewList = new ArrayList<>();
        List<ImageView> imageViewList = new ArrayList<>();

        // Only one ad of the batch is kept, chosen by SystemUtils.randomInt with list.size() - 1
        // as its argument.
        int index = SystemUtils.randomInt(list.size() - 1);

        loader.unifiedAd = list.get(index);

        // Exactly one of the media and image views is made visible and added to the views passed
        // to bindAdToView.
        if (loader.unifiedAd.getAdPatternType() == AdPatternType.NATIVE_VIDEO) { // 视频广告

            mediaView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            viewList.add(mediaView);

        } else { // 图片

            mediaView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageViewList.add(imageView);

            viewList.add(imageView);

        }

        // The container and the chosen view are bound to the ad before its image or video is
        // attached below.
        loader.unifiedAd.bindAdToView(loader.activity, adContainer, null, viewList);

        // imageViewList is filled only for non-video ads, so this branch follows the same split as
        // the one above.
        if (imageViewList.size() > 0) {

            loader.unifiedAd.bindImageViews(imageViewList, 0);

        } else {

            // Video autoplays muted under the ALWAYS policy.
            VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).build();

            loader.unifiedAd.bindMediaView(mediaView, videoOption, new GdtUnifiedVideoListener(this));

        }

        loader.unifiedAd.setNativeAdEventListener(new GdtUnifiedEventListener(this));

        // The view is delivered right after binding, without waiting for the image or video to
        // load.
        loader.callback.onAdLoaded(view);

    }

    @Override
    public void onNoAD(AdError adError) {
        loader.callback.onAdFail("code=" + adError.getErrorCode() + ",message=" + adError.getErrorMsg());
    }

}
