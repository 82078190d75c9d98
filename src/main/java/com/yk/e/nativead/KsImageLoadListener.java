/*
 * Finishes a KS image ad once its first image has downloaded: a null bitmap fails the load,
 * otherwise applyCoverImage sizes the container and the inflated view goes to onAdLoaded.
 */
package com.yk.e.nativead;

import android.graphics.Bitmap;

import com.yk.e.device.ImageLoader;

final class KsImageLoadListener implements ImageLoader.ImageLoadCallback {

    final KsNativeAdListener listener;

    KsImageLoadListener(KsNativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {

        if (bitmap == null) {
            listener.loader.callback.onAdFail("广告加载失败");
        } else {

            // Sizing happens before delivery, so the caller gets a container already fitted to the
            // image.
            KsNativeAdLoader.applyCoverImage(listener.loader, bitmap);

            listener.loader.callback.onAdLoaded(listener.loader.adView);

        }

    }

}
