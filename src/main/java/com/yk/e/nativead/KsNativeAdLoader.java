/*
 * Loads a KS native ad into a custom layout with a cover ImageView and a TextureView for video.
 * loadAd inflates the layout, binds a VideoPlayer to the texture view and requests 3 ads;
 * KsNativeAdListener picks one and downloads its image, then applyCoverImage fits the container
 * before onAdLoaded. The player's onReady plays videoUrl muted and reports start to the ad, while
 * completion or failure hides the video. This class also receives the ad's clicks and shows.
 */
package com.yk.e.nativead;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainNativeAdCallBack;
import com.yk.e.device.Logger;
import com.yk.e.device.ResourceUtils;
import com.yk.e.device.ScreenUtil;
import com.yk.e.device.VideoPlayer;

public final class KsNativeAdLoader extends BaseNativeAd implements KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener {

    Activity activity;
    MainNativeAdCallBack callback;

    /**
     * Requested pixel size; applyCoverImage overwrites both with the final container size.
     */
    int width;
    int height;

    KsNativeAd ksAd;

    View adView;

    /**
     * Set by KsNativeAdListener for video ads and read in the player's onReady.
     */
    String videoUrl;

    ImageView coverView;
    TextureView videoView;

    FrameLayout container;

    VideoPlayer videoPlayer;

    // Sizes the container to the image's aspect ratio, capped at the screen size
    static void applyCoverImage(KsNativeAdLoader loader, Bitmap bitmap) {

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        // A zero side is derived from the image ratio, e.g. height 300 with a 1280x720 image gives
        // width 533, and width 600 gives height 337.
        if (loader.width == 0) {

            loader.width = loader.height * imageWidth / imageHeight;

            Logger.log("自动适应的宽度 = " + loader.width);

        } else if (loader.height == 0) {

            loader.height = loader.width * imageHeight / imageWidth;

            Logger.log("自动适应的高度 = " + loader.height);

        } else {

            // With both sides given, height is kept and width follows the image, e.g. 500x300 with
            // a 1280x720 image becomes 533x300.
            float ratio = (float) loader.height / imageHeight;

            loader.width = (int) (imageWidth * ratio);

        }

        int screenWidth = ScreenUtil.getScreenWidth(loader.activity);

        // Both sides 0 stay 0 after the branch above, so the screen width is used, e.g. 1080 with
        // a 1280x720 image gives height 607.
        if (loader.width == 0 && loader.height == 0) {

            loader.width = screenWidth;
            loader.height = loader.width * imageHeight / imageWidth;

        }

        Logger.log("ScreenWidth = " + screenWidth);

        // Width is capped first, e.g. 1200 on a 1080 screen with a 1280x720 image becomes
        // 1080x607.
        if (loader.width >= screenWidth) {

            loader.width = screenWidth;

            Logger.log("宽度太宽，适应之后宽度 = " + loader.width);

            loader.height = loader.width * imageHeight / imageWidth;

            Logger.log("宽度太宽，适应之后高度 = " + loader.height);

        }

        int screenHeight = ScreenUtil.getScreenHeight(loader.activity);

        Logger.log("ScreenHeight = " + screenHeight);

        // The height cap runs after the width cap, e.g. height 3000 on a 2340 screen with a
        // 720x2560 image gives 658x2340.
        if (loader.height >= screenHeight) {

            loader.height = screenHeight;

            loader.width = screenHeight * imageWidth / imageHeight;

            Logger.log("高度太高，适应之后宽度 = " + loader.width);
            Logger.log("高度太高，适应之后高度 = " + loader.height);

        }

        loader.coverView.setImageBitmap(bitmap);

        // The final size is written straight into the container's layout params in pixels.
        loader.container.getLayoutParams().width = loader.width;
        loader.container.getLayoutParams().height = loader.height;

    }

    @Override
    public void loadAd(Activity activity, int width, int height, MainNativeAdCallBack callback) {

        this.activity = activity;
        this.callback = callback;
        this.width = width;
        this.height = height;

        AdSdkHelper.initKuaishou(activity, thirdPartyInfo.appId);

        int layoutId = ResourceUtils.getLayoutId(activity, "main_activity_custom_ks_native");

        LayoutInflater inflater = LayoutInflater.from(activity);

        adView = inflater.inflate(layoutId, null, false);

        // Each view is found by a resource name resolved at run time.
        container = adView.findViewById(ResourceUtils.getViewId(activity, "main_ks_layout_container"));

        coverView = adView.findViewById(ResourceUtils.getViewId(activity, "main_ks_imageView"));
        videoView = adView.findViewById(ResourceUtils.getViewId(activity, "main_ks_textureView"));

        // Each load creates its own player, bound to this layout's texture view.
        videoPlayer = new VideoPlayer(activity);

        videoPlayer.bindTextureView(videoView, new VideoPlayer.PlaybackListener() {

            @Override
            public void onReady() {

                // Plays the URL stored by KsNativeAdListener, muted, then reports start to the ad;
                // onCompleted reports the end the same way.
                videoPlayer.playUri(videoUrl);
                videoPlayer.mute();

                ksAd.reportAdVideoPlayStart();

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onCompleted() {

                ksAd.reportAdVideoPlayEnd();

                // Hiding the texture view leaves the cover image set by applyCoverImage visible.
                videoView.setVisibility(View.GONE);

            }

            @Override
            public void onFailed() {

                // The cover image shows in place of the video.
                videoView.setVisibility(View.GONE);

            }

        });

        // placementId must parse as a long, otherwise loading throws NumberFormatException here.
        KsScene scene = new KsScene.Builder(Long.parseLong(thirdPartyInfo.placementId)).width(this.width).height(this.height).adNum(3).build();

        // The listener gets this loader and writes the chosen ad and video URL back into it.
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsNativeAdListener(this));

    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        callback.onAdClick();
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        callback.onAdShow();
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
        // Returns false for every download-dialog request, without using the given listener.
        return false;
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onVideoPlayStart() {
        callback.onAdVideoStart();
    }

    @Override
    public void onVideoPlayComplete() {
        callback.onAdVideoComplete();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // Playback errors become onAdFail, even after onAdLoaded has run.
        callback.onAdFail("code=" + code + ",extra=" + extra);
    }

}
