/*
 * Converts between dp, sp and pixels using the system display metrics from Resources.getSystem,
 * not the metrics of any one Activity.
 */
package com.app.shuyun.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public static int pxToSp(int px) {
        // Adding 0.5 rounds to the nearest value: 44 px at scale 3.0 gives 14.67 + 0.5, which
        // becomes 15.
        return (int) (px / metrics().scaledDensity + 0.5f);
    }

    //屏幕宽高（像素）{宽, 高}
    public static int[] getAppSize() {
        return new int[]{metrics().widthPixels, metrics().heightPixels};
    }
}
