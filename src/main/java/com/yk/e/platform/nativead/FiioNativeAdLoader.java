/*
 * Builds the fiio native image ad. The configured picture is fetched, then imageAdView wraps it in
 * a frame with a "×" mark, and the frame goes to onAdLoaded. Attaching the frame reports a show, a
 * tap on the picture reports a click, and a tap on the mark reports close. A failed image load
 * reports failure instead.
 */
package com.yk.e.platform.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yk.ad.view.AdLoader;
import com.yk.e.activity.WebActivity;
import com.yk.e.callBack.MainNativeAdCallBack;
import com.yk.e.device.ImageLoader;
import com.yk.e.device.ResourceUtils;
import com.yk.e.nativead.BaseNativeAd;

/**
 * 自有平台信息流广告：配置里的图片，点击打开落地页
 */
public final class FiioNativeAdLoader extends BaseNativeAd {

    @Override
    public void loadAd(Activity activity, int width, int height, MainNativeAdCallBack callback) {
        new ImageLoader().loadImage(activity, adInfo.detailImageUrl, bitmap -> {
            if (bitmap == null) {
                // The text comes from the host's main_load_data_fail string; if that resource is
                // missing, getStringByName throws.
                callback.onAdFail(ResourceUtils.getStringByName(activity, "main_load_data_fail"));
            } else {
                // Tapping the mark only calls onAdClose; removing the view is left to the host.
                callback.onAdLoaded(imageAdView(activity, this, bitmap, width, height, "×",
                        callback::onAdShow, callback::onAdClick, callback::onAdClose));
            }
        });
    }

    /**
     * The fiio image ad: the picture (width and height in px or
     * layout sizes, 0 = fill the width / keep the ratio)
     * with a mark at its top right corner. onShow runs when it is first attached to a window,
     * onClick on a tap on the picture (then the ad's page opens), onMark on a tap on the mark.
     */
    public static FrameLayout imageAdView(Activity activity, AdLoader ad, Bitmap bitmap, int width, int height,
                                          String mark, Runnable onShow, Runnable onClick, Runnable onMark) {
        FrameLayout layout = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setImageBitmap(bitmap);
        image.setAdjustViewBounds(true);
        // With a height set, CENTER_CROP fills the box and crops. With height 0 the view wraps,
        // and adjustViewBounds with FIT_CENTER keeps the whole picture at its ratio.
        image.setScaleType(height != 0 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            // The click is reported before WebActivity opens with the download URL.
            onClick.run();
            WebActivity.open(activity, ad.adInfo, ad.posId, ad.adInfo.downloadUrl);
        });
        // Only a positive width is used as pixels; 0 or a layout constant such as WRAP_CONTENT
        // (-2) becomes MATCH_PARENT. Any non-zero height passes through unchanged.
        layout.addView(image, new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView markView = new TextView(activity);
        markView.setText(mark);
        markView.setTextColor(Color.WHITE);
        // Half-transparent black in ARGB behind white text; the padding is in raw pixels.
        markView.setBackgroundColor(0x80000000);
        markView.setPadding(16, 4, 16, 4);
        markView.setOnClickListener(v -> onMark.run());
        layout.addView(markView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing the listener first makes onShow fire only on the first attach, even if
                // the view is detached and attached again.
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return layout;
    }
}
