/*
 * ButterKnife view binding for GuanyuActivity. It looks up the required contentText TextView in
 * the window's decor view, or in a given view, and assigns it to the activity.
 */
package com.app.shuyun.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shuyun.R;

public class GuanyuActivity_ViewBinding implements Unbinder {
    private GuanyuActivity target;

    public GuanyuActivity_ViewBinding(GuanyuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GuanyuActivity_ViewBinding(GuanyuActivity target, View source) {
        this.target = target;

        target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
    }

    @Override
    public void unbind() {
        GuanyuActivity target = this.target;
        // Unbinding works only once. target is cleared first, so a second call throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.contentText = null;
    }
}
