/*
 * Wires a RegisterActivity to its layout by looking up views in a source view, which the
 * one-argument constructor takes from the window's decor view. Clicks on toLogin and regBtn go
 * through debouncing listeners to target.onclick. target.editTextList gets four edit texts. unbind
 * undoes this once: it drops the list and the target, and detaches both listeners.
 */
package com.app.shuyun.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shuyun.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View toLoginView;

  private View regBtnView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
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
    // The list order (username, nickname, password, repeat password) sets the indexes the activity
    // reads, so keep it in step with the activity's code.
    target.editTextList = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.unameEditText, "field 'editTextList'", EditText.class),
          Utils.findRequiredViewAsType(source, R.id.nicknameEditText, "field 'editTextList'", EditText.class),
          Utils.findRequiredViewAsType(source, R.id.pwdEditText, "field 'editTextList'", EditText.class),
          Utils.findRequiredViewAsType(source, R.id.pwd2EditText, "field 'editTextList'", EditText.class));
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextList = null;

    toLoginView.setOnClickListener(null);
    toLoginView = null;
    regBtnView.setOnClickListener(null);
    regBtnView = null;
  }
}
