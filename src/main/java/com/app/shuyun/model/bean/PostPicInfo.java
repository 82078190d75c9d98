/*
 * Carries a single image URL into the preview library, and only that URL survives parcelling,
 * since writeToParcel writes just that string and CREATOR rebuilds the object from it.
 */
package com.app.shuyun.model.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 帖子里的一张图片，供图片预览使用
 */
public class PostPicInfo implements IThumbViewInfo {
    private String url;

    public PostPicInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        // No on-screen source rectangle is supplied, so the preview receives null bounds.
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<PostPicInfo> CREATOR = new Creator<PostPicInfo>() {
        @Override
        public PostPicInfo createFromParcel(Parcel in) {
            // Reads back the one string written by writeToParcel; any field added there must be
            // read here in the same order.
            return new PostPicInfo(in.readString());
        }

        @Override
        public PostPicInfo[] newArray(int size) {
            return new PostPicInfo[size];
        }
    };
}
