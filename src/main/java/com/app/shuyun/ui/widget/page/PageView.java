package com.app.shuyun.ui.widget.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// TODO placeholder until the reader is written
public class PageView extends View {
    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
