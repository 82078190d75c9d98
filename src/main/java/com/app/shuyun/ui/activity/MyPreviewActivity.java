/*
 * Gives GPreviewActivity a custom layout. onCreateContentView inflates activity_preview, places
 * the library's pager and page indicator into its two frames, and returns the root as the screen
 * content.
 */
package com.app.shuyun.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.shuyun.R;
import com.previewlibrary.GPreviewActivity;

/**
 * 贴子图片的大图浏览（GPreviewBuilder 的目标），图片和页码放在 activity_preview 布局里
 */
public class MyPreviewActivity extends GPreviewActivity {

    @Override
    protected View onCreateContentView(ViewPager pager, TextView indicator) {
        // Inflated without a parent. The pager, stretched to fill its frame, and the indicator
        // must both be added before the root is returned.
        View root = getLayoutInflater().inflate(R.layout.activity_preview, null);
        ((FrameLayout) root.findViewById(R.id.previewLayout)).addView(pager,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout) root.findViewById(R.id.indicatorLayout)).addView(indicator);
        return root;
    }
}
