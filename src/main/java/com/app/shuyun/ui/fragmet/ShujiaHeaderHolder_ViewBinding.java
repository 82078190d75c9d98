/*
 * Binds ShujiaHeaderHolder's fields to views found in the source layout and sends clicks on the
 * cover, refresh and history views to its onclick. Each listener is a DebouncingOnClickListener,
 * which drops clicks that arrive in quick succession. unbind undoes this work: it nulls the
 * holder's fields and removes the three listeners, and it may be called only once.
 */
package com.app.shuyun.ui.fragmet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shuyun.R;

public class ShujiaHeaderHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private ShujiaHeaderHolder target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View bookCoverView;
  private View refreshView;
  private View tohistoryView;

  public ShujiaHeaderHolder_ViewBinding(final ShujiaHeaderHolder target, View source) {
    this.target = target;

    View view;
    // This view is both the bookCover field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.bookCover, "field 'bookCover' and method 'onclick'");
    target.bookCover = Utils.castView(view, R.id.bookCover, "field 'bookCover'", ImageView.class);
    bookCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.blurImageView = Utils.findRequiredViewAsType(source, R.id.blurImageView, "field 'blurImageView'", ImageView.class);
    target.ShujiaHistory = Utils.findRequiredViewAsType(source, R.id.ShujiaHistory, "field 'ShujiaHistory'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.refreshShujai, "method 'onclick'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tohistory, "method 'onclick'");
    tohistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The order of this list sets the indexes that ShujiaHeaderHolder reads with get(0) through
    // get(4).
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.bookName, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.bookAuthor, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.bookWeidu, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.bookUptime, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.count, "field 'textViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    ShujiaHeaderHolder target = this.target;
    // A second unbind fails fast instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookCover = null;
    target.blurImageView = null;
    target.ShujiaHistory = null;
    target.textViewList = null;

    bookCoverView.setOnClickListener(null);
    bookCoverView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    tohistoryView.setOnClickListener(null);
    tohistoryView = null;
  }
}
