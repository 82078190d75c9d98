/*
 * Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) { return new TTAdNative(); }
}
