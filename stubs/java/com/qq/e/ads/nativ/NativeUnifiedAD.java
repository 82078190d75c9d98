/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;

public class NativeUnifiedAD {
    final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Activity activity, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    /**
     * Always no ad here; the SDK fetches ads.
     */
    public void loadData(int count) { GDTAdSdk.noAd(listener::onNoAD); }
}
