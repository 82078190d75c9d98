/*
 * Receives playback events for the unified video ad bound in GdtUnifiedAdListener and forwards
 * only start and completion to the loader's callback; every other event is dropped.
 */
package com.yk.e.nativead;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

final class GdtUnifiedVideoListener implements NativeADMediaListener {

    final GdtUnifiedAdListener adListener;

    GdtUnifiedVideoListener(GdtUnifiedAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoLoaded(int duration) {

    }

    @Override
    public void onVideoStart() {
        adListener.loader.callback.onAdVideoStart();
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoCompleted() {
        adListener.loader.callback.onAdVideoComplete();
    }

    /**
     * Playback errors are not passed on, so the caller gets no onAdFail from this listener.
     */
    @Override
    public void onVideoError(AdError adError) {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoClicked() {

    }

}
