/*
 * Glide model loader that sends http(s) image requests to Api.Server instead. It keeps the path
 * and query of the requested URL, replaces the scheme and host, and hands the result to Glide's
 * own GlideUrl loader for the actual fetch. register() prepends its factory, so Glide consults it
 * before the default String loaders.
 */
package com.app.shuyun.model.remote;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * 图片地址。设了 shuyun.server 时(见 Api.Server)，Glide 加载的 http(s) 图片地址的协议和主机都换成它，
 * 各页面写死的图片 host 不再访问；没设时不注册，照原地址加载
 */
public class ImageHostLoader implements ModelLoader<String, InputStream> {
    private final ModelLoader<GlideUrl, InputStream> http;

    ImageHostLoader(ModelLoader<GlideUrl, InputStream> http) {
        this.http = http;
    }

    public static void register(Context context) {
        if (Api.Server == null) {
            return;
        }
        // prepend places this loader ahead of the built-in String-to-InputStream loaders, so it
        // wins for every string it handles.
        Glide.get(context).getRegistry().prepend(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                return new ImageHostLoader(factory.build(GlideUrl.class, InputStream.class));
            }

            @Override
            public void teardown() {
            }
        });
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull String url, int width, int height, @NonNull Options options) {
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return http.buildLoadData(new GlideUrl(Api.Server + (pathStart < 0 ? "" : url.substring(pathStart))), width, height, options);
    }

    @Override
    public boolean handles(@NonNull String url) {
        // Only absolute http/https strings are taken; any other string falls through to the next
        // registered loader.
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
