/*
 * Binds PersonalFragment's views to its fields and wires their clicks to itemTap, then undoes all
 * of it in unbind. The constructor looks up each required view in source, assigns avatar and
 * nickname, and builds itemLayoutList. For every clickable id it keeps the view in a field and
 * sets a debounced listener that forwards the view to target.itemTap. The item rows are looked up
 * twice, once for their click and once for the list, so the same view objects appear in both.
 * unbind must run once, after which the fragment's bound fields are null.
 */
package com.app.shuyun.ui.fragmet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shuyun.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private PersonalFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener; this field and the ones below
   * serve that purpose.
   */
  private View avatarView;

  private View itemLoginView;

  private View itemRegView;

  private View itemInfoView;

  private View itemShujiaView;

  private View itemHistoryView;

  private View itemQiandaoView;

  private View itemZujiView;

  private View itemLogoutView;

  private View itemBangzhuView;

  private View itemGuanyuView;

  private View itemMianzeView;

  private View itemShudanView;

  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source; the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'itemTap'");
    // castView checks that the found view is a CircleImageView before assigning it.
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
    avatarView = view;
    // The debounced listener drops repeat clicks that arrive while an earlier click is still
    // pending, so a double tap does not launch itemTap twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, which is one reason unbind must clear these listeners.
        target.itemTap(p0);
      }
    });
    // nickname only needs the field; it has no click listener.
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_login, "method 'itemTap'");
    itemLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reg, "method 'itemTap'");
    itemRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_info, "method 'itemTap'");
    itemInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_shujia, "method 'itemTap'");
    itemShujiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_history, "method 'itemTap'");
    itemHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_qiandao, "method 'itemTap'");
    itemQiandaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_zuji, "method 'itemTap'");
    itemZujiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_logout, "method 'itemTap'");
    itemLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bangzhu, "method 'itemTap'");
    itemBangzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_guanyu, "method 'itemTap'");
    itemGuanyuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_mianze, "method 'itemTap'");
    itemMianzeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_shudan, "method 'itemTap'");
    itemShudanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    // The list order must match the @BindViews order, because setUserData addresses rows by index
    // (0 is item_login, 11 is item_mianze). Each lookup throws on a missing view rather than
    // returning null, so all twelve entries are present.
    target.itemLayoutList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_login, "field 'itemLayoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_reg, "field 'itemLayoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_info, "field 'itemLayoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_shujia, "field 'itemLayoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_history, "field 'itemLayoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_shudan, "field 'itemLayoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_qiandao, "field 'itemLayoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_zuji, "field 'itemLayoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_logout, "field 'itemLayoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_bangzhu, "field 'itemLayoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_guanyu, "field 'itemLayoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.item_mianze, "field 'itemLayoutList'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so the guard above trips on any later call.
    this.target = null;

    // After these three lines, fragment code that touches avatar, nickname or itemLayoutList, such
    // as setUserData, must not run.
    target.avatar = null;
    target.nickname = null;
    target.itemLayoutList = null;

    // Removing each listener drops the view's reference to the captured fragment; the field is
    // nulled right after.
    avatarView.setOnClickListener(null);
    avatarView = null;
    itemLoginView.setOnClickListener(null);
    itemLoginView = null;
    itemRegView.setOnClickListener(null);
    itemRegView = null;
    itemInfoView.setOnClickListener(null);
    itemInfoView = null;
    itemShujiaView.setOnClickListener(null);
    itemShujiaView = null;
    itemHistoryView.setOnClickListener(null);
    itemHistoryView = null;
    itemQiandaoView.setOnClickListener(null);
    itemQiandaoView = null;
    itemZujiView.setOnClickListener(null);
    itemZujiView = null;
    itemLogoutView.setOnClickListener(null);
    itemLogoutView = null;
    itemBangzhuView.setOnClickListener(null);
    itemBangzhuView = null;
    itemGuanyuView.setOnClickListener(null);
    itemGuanyuView = null;
    itemMianzeView.setOnClickListener(null);
    itemMianzeView = null;
    itemShudanView.setOnClickListener(null);
    itemShudanView = null;
  }
}
