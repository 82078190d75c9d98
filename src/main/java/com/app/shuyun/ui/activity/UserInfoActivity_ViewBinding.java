/*
 * Connects UserInfoActivity's fields and click handler to its layout. The constructor looks up
 * each required view by id and assigns avatar, level and textViewList. It routes clicks on toedit
 * and toeditpwd to tap through debouncing listeners. unbind reverses this by clearing the fields
 * and listeners, and a second unbind throws IllegalStateException.
 */
package com.app.shuyun.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shuyun.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View toeditView;
  private View toeditpwdView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", ImageView.class);
    // The two buttons are kept in fields only so unbind can detach their listeners later.
    view = Utils.findRequiredView(source, R.id.toedit, "method 'tap'");
    toeditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toeditpwd, "method 'tap'");
    toeditpwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tap(p0);
      }
    });
    // The list keeps the same id order as the @BindViews annotation, and UserInfoActivity.setData
    // depends on that index order.
    target.textViewList = Utils.listFilteringNull(Utils.<TextView>findRequiredViewAsType(source, R.id.nickname, "field 'textViewList'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.username, "field 'textViewList'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tel, "field 'textViewList'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.gender, "field 'textViewList'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.qq, "field 'textViewList'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.email, "field 'textViewList'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.jifen, "field 'textViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // The target is cleared first, so a repeated unbind reaches this check and fails instead of
    // touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.level = null;
    target.textViewList = null;

    toeditView.setOnClickListener(null);
    toeditView = null;
    toeditpwdView.setOnClickListener(null);
    toeditpwdView = null;
  }
}
