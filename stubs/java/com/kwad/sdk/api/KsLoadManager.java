/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Every load answers onError(1, "no ad") on the main thread. */
public class KsLoadManager {
    static void noAd(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /**
     * Unlike the real SDK, which requests ads for the scene, this ignores the scene and makes no
     * request, so onNativeAdLoad and the other load callbacks never fire.
     */
    public void loadNativeAd(KsScene scene, NativeAdListener listener) { noAd(() -> listener.onError(1, "no ad")); }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) { noAd(() -> listener.onError(1, "no ad")); }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) { noAd(() -> listener.onError(1, "no ad")); }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) { noAd(() -> listener.onError(1, "no ad")); }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
