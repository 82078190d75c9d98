/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullLoadFail(AdError error);

    void onInterstitialFullAdLoad();

    void onInterstitialFullCached();
}
