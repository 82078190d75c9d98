package com.yk.e.reward;

import android.app.Activity;

import com.yk.ad.view.AdLoader;
import com.yk.e.callBack.MainRewardVideoAdCallBack;

public abstract class BaseRewardVideoAd extends AdLoader {

    /**
     * 加载广告
     *
     * @param activity    页面
     * @param orientation 屏幕方向
     * @param callback    回调
     */
    public abstract void loadAd(Activity activity, int orientation, MainRewardVideoAdCallBack callback);

    /**
     * Shows an ad loaded by loadAd; if nothing has loaded yet, the subclasses shown here do
     * nothing.
     */
    public abstract void showAd();

}
