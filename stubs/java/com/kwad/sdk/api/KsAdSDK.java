/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    static final KsLoadManager loadManager = new KsLoadManager();

    /**
     * Does nothing, unlike the SDK's init.
     */
    public static void init(Context context, String appId) {
    }

    public static KsLoadManager getLoadManager() { return loadManager; }
}
