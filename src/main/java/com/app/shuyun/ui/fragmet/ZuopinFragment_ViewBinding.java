/*
 * Binds ZuopinFragment's cover image and its three text views by id, and clears them again on
 * unbind. The constructor fails if any of the four views is missing or has another type. The text
 * views are stored in the order bookName, desc, info.
 */
package com.app.shuyun.ui.fragmet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shuyun.R;

public class ZuopinFragment_ViewBinding implements Unbinder {
  private ZuopinFragment target;

  @UiThread
  public ZuopinFragment_ViewBinding(ZuopinFragment target, View source) {
    this.target = target;

    target.bookPic = Utils.findRequiredViewAsType(source, R.id.bookPic, "field 'bookPic'", ImageView.class);
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.bookName, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.desc, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.info, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ZuopinFragment target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookPic = null;
    target.textViews = null;
  }
}
