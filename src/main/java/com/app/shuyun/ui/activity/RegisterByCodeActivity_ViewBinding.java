/*
 * Wires a RegisterByCodeActivity to its layout by looking up views in a source view, which the
 * one-argument constructor takes from the window's decor view. codeButton, toLogin and regBtn all
 * send clicks through debouncing listeners to target.onclick. codeButton is also stored in the
 * target's field. editTextList gets three edit texts. unbind clears the target's fields, detaches
 * all three listeners and drops every reference. It can run only once.
 */
package com.app.shuyun.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shuyun.R;
import com.google.android.material.button.MaterialButton;

public class RegisterByCodeActivity_ViewBinding implements Unbinder {
  private RegisterByCodeActivity target;

  private View codeButtonView;

  private View toLoginView;

  private View regBtnView;

  public RegisterByCodeActivity_ViewBinding(RegisterByCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterByCodeActivity_ViewBinding(final RegisterByCodeActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both uses. The view is cast to MaterialButton for the field and keeps its
    // own reference so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.codeButton, "field 'codeButton' and method 'onclick'");
    target.codeButton = Utils.castView(view, R.id.codeButton, "field 'codeButton'", MaterialButton.class);
    codeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toLogin, "method 'onclick'");
    toLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regBtn, "method 'onclick'");
    regBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The order (phone, nickname, code) must match the indexes 0, 1 and 2 that onclick reads.
    target.editTextList = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.unameEditText, "field 'editTextList'", EditText.class),
          Utils.findRequiredViewAsType(source, R.id.nicknameEditText, "field 'editTextList'", EditText.class),
          Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'editTextList'", EditText.class));
  }

  @Override
  public void unbind() {
    RegisterByCodeActivity target = this.target;
    // The target is cleared first, so a repeated unbind throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeButton = null;
    target.editTextList = null;

    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    toLoginView.setOnClickListener(null);
    toLoginView = null;
    regBtnView.setOnClickListener(null);
    regBtnView = null;
  }
}
