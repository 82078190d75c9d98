/*
 * Fetches one image per call on a new thread, decoding the whole stream with BitmapFactory before
 * posting the result.
 */
package com.yk.e.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载网络图片，在主线程回调；加载失败或地址为空时回调null
 */
public final class ImageLoader {

    public void loadImage(Context context, String url, ImageLoadCallback callback) {
        new Thread(() -> {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(url)) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // An HTTP error status makes getInputStream throw, and undecodable data makes
                    // decodeStream return null; both end as a null bitmap.
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
            // Copied to an effectively final local because the lambda can't capture the reassigned
            // bitmap. The callback must not be null, or the main-thread post throws.
            Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> callback.onImageLoaded(result));
        }).start();
    }

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);
    }
}
