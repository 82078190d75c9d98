/*
 * Gives every RecyclerView child a solid gap after it, below for VERTICAL and to the right
 * otherwise, by reserving the space in getItemOffsets and filling it in onDraw with the given
 * colour.
 */
package com.app.shuyun.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.shuyun.R;
import com.rd.draw.data.Orientation;

/**
 * 列表分割线：每行下方（VERTICAL）或右侧（HORIZONTAL）留出 size dp 的空隙并涂上颜色。
 * 默认是 1dp 的 dividingBg 色细线。
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Orientation orientation;
    private final int size;
    private final Paint paint = new Paint();

    public MyDividerItemDecoration(Context context) {
        this(context, Orientation.VERTICAL, R.color.dividingBg, 1);
    }

    public MyDividerItemDecoration(Context context, Orientation orientation, int colorRes, int size) {
        this.orientation = orientation;
        // The dp size becomes whole pixels, rounded and never below 1; for example 1 dp at density
        // 2.75 rounds to 3 px, and at density 0.3 it would round to 0 and is raised to 1.
        this.size = Math.max(1, Math.round(size * context.getResources().getDisplayMetrics().density));
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the trailing edge is offset, so the strip painted in onDraw lands in space the
        // layout left free rather than over the next child.
        if (orientation == Orientation.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == Orientation.VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
