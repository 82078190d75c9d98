/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }

    /** Runs the listener's "no ad" callback on the main thread. */
    public static void noAd(java.util.function.Consumer<AdError> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.accept(new AdError(1, "no ad")));
    }
}
