/*
 * Finds host-app resources by name in the context's own package.
 */
package com.yk.e.device;

import android.content.Context;

/**
 * 按名称取宿主应用的资源
 */
public final class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        // 0 when no resource has that name.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static String getStringByName(Context context, String name) {
        // An unknown name gives id 0, and getString(0) then throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
