/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;

import java.util.ArrayList;
import java.util.List;

/** initialize makes the config ready and calls the waiting callbacks on the main thread. */
public class GMMediationAdSdk {
    static boolean ready;
    static final List<GMSettingConfigCallback> waiting = new ArrayList<>();

    public static synchronized void initialize(Context context, String appId) {
        // Ready at once and appId ignored, where the real SDK must first fetch its config.
        ready = true;
        for (GMSettingConfigCallback callback : waiting) post(callback::configLoad);
        waiting.clear();
    }

    public static synchronized boolean configLoadSuccess() { return ready; }

    public static synchronized void registerConfigCallback(GMSettingConfigCallback callback) {
        if (ready) post(callback::configLoad);
        else waiting.add(callback);
    }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static AdError noAd() { return new AdError(1, "no ad"); }
}
