/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;

public class SplashAD {
    final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int timeout) {
        this.listener = listener;
    }

    /**
     * Shows nothing and always reports no ad; the SDK shows one.
     */
    public void fetchAndShowIn(ViewGroup container) { GDTAdSdk.noAd(listener::onNoAD); }
}
