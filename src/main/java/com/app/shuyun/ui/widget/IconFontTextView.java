/*
 * Behaves exactly as AppCompatTextView; only the constructor used by XML inflation is provided.
 */
package com.app.shuyun.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 图标文字：图标是 R.string.icon_* 里的短文字符号（如"评""赞"），按普通文字显示。
 */
public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
