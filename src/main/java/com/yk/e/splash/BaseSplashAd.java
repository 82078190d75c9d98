/*
 * Base for splash loaders: each subclass implements loadSplashAd to fetch its ad, present it
 * inside the given container and report through the callback.
 */
package com.yk.e.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.yk.ad.view.AdLoader;
import com.yk.e.callBack.MainSplashAdCallBack;

/**
 * 开屏广告加载类的基类，广告展示在 container 中
 */
public abstract class BaseSplashAd extends AdLoader {

    public abstract void loadSplashAd(Activity activity, ViewGroup container, MainSplashAdCallBack callback);
}
