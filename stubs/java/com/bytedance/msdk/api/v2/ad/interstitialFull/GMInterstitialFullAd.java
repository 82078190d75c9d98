/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        GMMediationAdSdk.post(() -> callback.onInterstitialFullLoadFail(GMMediationAdSdk.noAd()));
    }

    /**
     * Fixed false here, since every load fails.
     */
    public boolean isReady() { return false; }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
    }

    public void showAd(Activity activity) {
    }
}
