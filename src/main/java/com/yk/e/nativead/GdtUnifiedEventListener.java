/*
 * Forwards the chosen unified ad's exposure, click and error events to the loader's callback,
 * reached through the GdtUnifiedAdListener that created it; status changes are ignored.
 */
package com.yk.e.nativead;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

final class GdtUnifiedEventListener implements NativeADEventListener {

    final GdtUnifiedAdListener adListener;

    GdtUnifiedEventListener(GdtUnifiedAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onADExposed() {
        adListener.loader.callback.onAdShow();
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onADClicked() {
        adListener.loader.callback.onAdClick();
    }

    @Override
    public void onADError(AdError adError) {
        // Errors raised after loading also go to onAdFail, so a caller can see onAdFail after
        // onAdLoaded.
        adListener.loader.callback.onAdFail("code=" + adError.getErrorCode() + ",message=" + adError.getErrorMsg());
    }

}
