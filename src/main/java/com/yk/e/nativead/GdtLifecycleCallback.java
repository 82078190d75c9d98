/*
 * Keeps a paused flag on the GdtNativeAdLoader: onClose and onShow set it, and onOpen resumes the
 * loader's unified ad and clears it, so resume runs once per pause.
 */
package com.yk.e.nativead;

import com.yk.e.model.AdLifecycleListener;

final class GdtLifecycleCallback implements AdLifecycleListener {

    final GdtNativeAdLoader loader;

    GdtLifecycleCallback(GdtNativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onOpen() {

        // Nothing happens until a unified ad has been chosen and a close or show event has come
        // first.
        if (loader.unifiedAd != null && loader.paused) {

            loader.unifiedAd.resume();

            loader.paused = false;

        }

    }

    @Override
    public void onClose() {
        loader.paused = true;
    }

    @Override
    public void onShow() {
        loader.paused = true;
    }

    @Override
    public void onHide() {

    }

}
