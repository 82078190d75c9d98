/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;

public class UnifiedInterstitialAD {
    final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public int getAdPatternType() { return 0; }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    /**
     * Always reports no ad here; the SDK fetches one.
     */
    public void loadAD() { GDTAdSdk.noAd(listener::onNoAD); }

    public void loadFullScreenAD() { GDTAdSdk.noAd(listener::onNoAD); }

    public boolean isValid() { return false; }

    public void show() {
    }

    public void showFullScreenAD(Activity activity) {
    }
}
