package com.yk.e.a.nativead;

import android.app.Activity;
import android.view.View;

import com.yk.e.callBack.MainInternalAdCallBack;
import com.yk.ad.view.AdLoader;

import java.util.List;

/**
 * 原生广告基类
 */
public abstract class NativeAdBase extends AdLoader {

    /**
     * 加载广告
     */
    public abstract void loadAd(Activity activity, MainInternalAdCallBack callBack);

    /**
     * 绑定点击事件
     */
    public abstract void bindViews(List<View> viewList);

}
