/*
 * Lets the image-preview library draw each picture through Glide, which loads the given path into
 * the given ImageView with the app-wide option set App.glide_options_postpic.
 */
package com.app.shuyun.model.bean;

import android.content.Context;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.bumptech.glide.Glide;
import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * 图片预览用Glide加载帖子图片
 */
public class PostImageLoader implements IZoomMediaLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).apply(App.glide_options_postpic).into(imageView);
    }
}
