/*
 * Connects a ShudanHeadHolder to the views under its root. It fills cover and textViewList and
 * routes taps on tuijian and shoucang to the holder's onclick. unbind reverses this by clearing
 * the fields and both listeners.
 */
package com.app.shuyun.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shuyun.R;

public class ShudanHeadHolder_ViewBinding implements Unbinder {
  private ShudanHeadHolder target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  private View tuijianView;

  private View shoucangView;

  public ShudanHeadHolder_ViewBinding(ShudanHeadHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout, so a header without
    // these views fails at bind time.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tuijian, "method 'onclick'");
    tuijianView = view;
    // DebouncingOnClickListener drops a tap that comes right after one already being handled,
    // which cuts down on double requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shoucang, "method 'onclick'");
    shoucangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The order must match the indexes setData uses. tuijian is found again here as index 3.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.title, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.fabu, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.count, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tuijian, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.time, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.intro, "field 'textViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    ShudanHeadHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.textViewList = null;

    tuijianView.setOnClickListener(null);
    tuijianView = null;
    shoucangView.setOnClickListener(null);
    shoucangView = null;
  }
}
