/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADStatusChanged();

    void onADClicked();

    void onADError(AdError error);
}
