/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeAd {
    void setNativeAdListener(GMNativeAdListener listener);

    View getExpressView();

    void render();
}
