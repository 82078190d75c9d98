/*
 * Finishes a KS video ad once its cover has downloaded: a null bitmap fails the load, otherwise
 * applyCoverImage sizes the container and the inflated view goes to onAdLoaded.
 */
package com.yk.e.nativead;

import android.graphics.Bitmap;

import com.yk.e.device.ImageLoader;

final class KsVideoCoverLoadListener implements ImageLoader.ImageLoadCallback {

    final KsNativeAdListener listener;

    KsVideoCoverLoadListener(KsNativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {

        if (bitmap == null) {
            listener.loader.callback.onAdFail("广告加载失败");
        } else {

            // The cover fixes the container size, so video ads are sized by the cover's ratio.
            KsNativeAdLoader.applyCoverImage(listener.loader, bitmap);

            listener.loader.callback.onAdLoaded(listener.loader.adView);

        }

    }

}
