/*
 * Base for banner loaders: subclasses request one banner and report its view, shows, clicks and
 * failures through the given callback.
 */
package com.yk.e.adapter.banner;

import android.app.Activity;

import com.yk.ad.view.AdLoader;
import com.yk.e.callBack.MainBannerCallBack;

/**
 * Banner广告各平台适配器的基类，width、height 为像素，0 为不限
 */
public abstract class BannerAdapter extends AdLoader {

    public abstract void loadAd(Activity activity, int width, int height, MainBannerCallBack callBack);
}
