/*
 * Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Every load answers onError(1, "no ad") on the main thread. */
public class TTAdNative {
    static void noAd(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /**
     * The slot and timeout are ignored and onTimeout never comes; Pangle sends the request, which
     * may end in onSplashAdLoad or onTimeout.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) { noAd(() -> listener.onError(1, "no ad")); }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) { noAd(() -> listener.onError(1, "no ad")); }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) { noAd(() -> listener.onError(1, "no ad")); }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) { noAd(() -> listener.onError(1, "no ad")); }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) { noAd(() -> listener.onError(1, "no ad")); }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }
}
