package com.yk.e.a.interstitial;

import android.app.Activity;

import com.yk.e.callBack.MainInterstitialAdCallBack;
import com.yk.ad.view.AdLoader;

/**
 * 插屏广告基类
 */
public abstract class InterstitialAdBase extends AdLoader {

    /**
     * 加载广告
     */
    public abstract void loadAd(Activity activity, MainInterstitialAdCallBack callBack);

    /**
     * 显示广告
     */
    public abstract void show();

}
