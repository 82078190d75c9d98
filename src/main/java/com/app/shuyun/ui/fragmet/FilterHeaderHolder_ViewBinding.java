/*
 * Fills FilterHeaderHolder's flexboxLayoutList with the four FlexboxLayouts found under the root
 * view, in id order. unbind clears that list and may run only once.
 */
package com.app.shuyun.ui.fragmet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shuyun.R;
import com.google.android.flexbox.FlexboxLayout;

public class FilterHeaderHolder_ViewBinding implements Unbinder {
  private FilterHeaderHolder target;

  @UiThread
  public FilterHeaderHolder_ViewBinding(FilterHeaderHolder target, View source) {
    this.target = target;

    // Each lookup is required and throws when a view is missing, so listFilteringNull has no null
    // to drop and the list holds four layouts in order 1 to 4.
    target.flexboxLayoutList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.flexboxLayout1, "field 'flexboxLayoutList'", FlexboxLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.flexboxLayout2, "field 'flexboxLayoutList'", FlexboxLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.flexboxLayout3, "field 'flexboxLayoutList'", FlexboxLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.flexboxLayout4, "field 'flexboxLayoutList'", FlexboxLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterHeaderHolder target = this.target;
    // A repeated unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flexboxLayoutList = null;
  }
}
