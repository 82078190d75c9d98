/*
 * Connects FileCategoryFragment's path label and list to views found under the given root view. It
 * also wires the back button to categoryBack through a debouncing click listener. unbind reverses
 * all of this and may run only once.
 */
package com.app.shuyun.ui.fragmet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shuyun.R;

public class FileCategoryFragment_ViewBinding implements Unbinder {
  private FileCategoryFragment target;

  /**
   * The back button view is kept so unbind can detach its click listener.
   */
  private View view7f08011b;

  @UiThread
  public FileCategoryFragment_ViewBinding(final FileCategoryFragment target, View source) {
    this.target = target;

    // Required lookups throw if the view is missing or of another type, so both fields are set
    // whenever construction succeeds.
    target.fileCategoryPath = Utils.findRequiredViewAsType(source, R.id.fileCategoryPath, "field 'fileCategoryPath'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fileCategoryBack, "method 'categoryBack'");
    view7f08011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileCategoryFragment target = this.target;
    // A second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileCategoryPath = null;
    target.recyclerView = null;

    view7f08011b.setOnClickListener(null);
    view7f08011b = null;
  }
}
