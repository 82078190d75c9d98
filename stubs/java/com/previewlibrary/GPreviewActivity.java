/*
 * Stand-in for the image preview library (com.previewlibrary), which no registry serves: shows the pictures
 * a GPreviewBuilder hands it full screen on black, one page each (swipe between them), starting at the
 * chosen one, with the page number below; each picture is loaded through ZoomMediaLoader's loader, and a
 * tap closes the screen. A subclass may lay the pager and the number out its own way by overriding
 * onCreateContentView.
 */
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;

import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends AppCompatActivity {
    private List<IThumbViewInfo> imgUrls;
    private int currentIndex;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<IThumbViewInfo> list = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGE_PATHS);
        imgUrls = list == null ? new ArrayList<>() : list;
        // The type extra is ignored and the page number always shows, where the library can show
        // dots.
        currentIndex = Math.max(0, Math.min(getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0),
                imgUrls.size() - 1));

        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.BLACK);
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        setContentView(onCreateContentView(viewPager, indicator));

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
                // Only getUrl is read; the library also zooms from getBounds and plays
                // getVideoUrl.
                if (loader != null) loader.displayImage(GPreviewActivity.this, imgUrls.get(position).getUrl(), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                showIndicator();
            }
        });
        viewPager.setCurrentItem(currentIndex, false);
        showIndicator();
    }

    /**
     * The screen's content: by default the pager filling the screen with the page number at the bottom
     * centre. Override to place the two views in a layout of your own (both must be added to it).
     */
    protected View onCreateContentView(ViewPager pager, TextView indicator) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        return root;
    }

    private void showIndicator() {
        indicator.setText(imgUrls.isEmpty() ? "" : (currentIndex + 1) + "/" + imgUrls.size());
    }
}
