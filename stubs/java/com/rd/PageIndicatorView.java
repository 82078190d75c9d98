/*
 * Stand-in for PageIndicatorView (com.rd), which no registry serves: a row of dots, one per page of the
 * ViewPager named by its piv_viewPager attribute (the count follows that pager's adapter), the selected one
 * filled; setSelection picks it.
 */
package com.rd;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * This stub reads only piv_viewPager, with a fixed 3 dp radius, fixed colours and spacing, and
 * moves the filled dot only through setSelection, since it adds no page-change listener; the
 * library also reads attributes such as piv_radius and piv_selectedColor and follows the pager's
 * page changes itself.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int viewPagerId;
    private ViewPager viewPager;
    private PagerAdapter observed;
    private int count;
    private int selection;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * context.getResources().getDisplayMetrics().density;
        int attr = context.getResources().getIdentifier("piv_viewPager", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            viewPagerId = a.getResourceId(0, 0);
            a.recycle();
        }
    }

    public void setSelection(int position) {
        selection = position;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View found = viewPagerId == 0 ? null : getRootView().findViewById(viewPagerId);
        if (found instanceof ViewPager && found != viewPager) {
            viewPager = (ViewPager) found;
            viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> updateCount());
            updateCount();
        }
    }

    private void updateCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != observed) {
            if (observed != null) observed.unregisterDataSetObserver(observer);
            if (adapter != null) adapter.registerDataSetObserver(observer);
            observed = adapter;
        }
        count = adapter == null ? 0 : adapter.getCount();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = (getWidth() - count * radius * 4) / 2 + radius * 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.parseColor("#FF3F7FBF") : Color.parseColor("#FFCCCCCC"));
            canvas.drawCircle(start + i * radius * 4, cy, radius, paint);
        }
    }
}
