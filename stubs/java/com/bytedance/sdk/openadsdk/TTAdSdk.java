/*
 * Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    static final TTAdManager manager = new TTAdManager();

    /** Initialisation succeeds, on the main thread. */
    public static void init(Context context, String appId, InitCallback callback) {
        // Unlike the SDK, this never calls fail.
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static TTAdManager getAdManager() { return manager; }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
