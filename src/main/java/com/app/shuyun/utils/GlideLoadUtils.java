/*
 * Loads an image url into an ImageView through Glide with the given options, using a shared
 * instance that is created on first use.
 */
package com.app.shuyun.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide加载图片，页面已销毁时不再加载
 */
public class GlideLoadUtils {
    private static GlideLoadUtils sInstance;

    public static synchronized GlideLoadUtils getInstance() {
        if (sInstance == null) {
            sInstance = new GlideLoadUtils();
        }
        return sInstance;
    }

    public void glideLoad(Context context, String url, ImageView imageView, RequestOptions options) {
        // Glide.with throws for a destroyed Activity, so the load is skipped in that case; other
        // Context types load without a check.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
