/*
 * Base for native ad loaders, which load an ad of the given pixel size and report through the
 * callback.
 */
package com.yk.e.nativead;

import android.app.Activity;

import com.yk.e.callBack.MainNativeAdCallBack;
import com.yk.ad.view.AdLoader;

public abstract class BaseNativeAd extends AdLoader {

    public abstract void loadAd(Activity activity, int width, int height, MainNativeAdCallBack mainCallBack);

}
