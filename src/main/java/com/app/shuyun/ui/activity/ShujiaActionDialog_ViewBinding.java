/*
 * Binds the action sheet's views to a ShujiaActionDialog. It finds the header and action views in
 * a view tree and stores them in the dialog's fields. It gives each of the nine clickable views a
 * debouncing listener that calls the dialog's onclick. Views that have no field in the dialog are
 * kept here only so unbind can detach their listeners. unbind clears all of it and works once; a
 * second call throws.
 */
package com.app.shuyun.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shuyun.R;

public class ShujiaActionDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ShujiaActionDialog target;

  /**
   * Kept so unbind can remove the listeners it set.
   */
  private View actionDetailView;
  private View actionCommentsView;
  private View actionDownloadView;
  private View actionCacheView;
  private View chaptersView;
  private View deleteView;
  private View clearView;
  private View shareView;
  private View cancelView;

  /**
   * Searches the dialog window's whole decor view; the dialog itself binds against its inflated
   * sheet view instead.
   */
  public ShujiaActionDialog_ViewBinding(ShujiaActionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShujiaActionDialog_ViewBinding(final ShujiaActionDialog target, View source) {
    this.target = target;

    // Fails if the id is missing from the tree or the view is not of the given type; the text
    // names the field in that error.
    target.bookName = Utils.findRequiredViewAsType(source, R.id.bookName, "field 'bookName'", TextView.class);
    target.bookAuthor = Utils.findRequiredViewAsType(source, R.id.bookAuthor, "field 'bookAuthor'", TextView.class);
    target.lastChapterName = Utils.findRequiredViewAsType(source, R.id.lastChapterName, "field 'lastChapterName'", TextView.class);
    target.bookCover = Utils.findRequiredViewAsType(source, R.id.bookCover, "field 'bookCover'", ImageView.class);
    View view;
    // Looked up once and then cast, because the same view serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.actionDetail, "field 'actionDetail' and method 'onclick'");
    target.actionDetail = Utils.castView(view, R.id.actionDetail, "field 'actionDetail'", TextView.class);
    actionDetailView = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so a double tap does not launch two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionComments, "field 'actionComments' and method 'onclick'");
    target.actionComments = Utils.castView(view, R.id.actionComments, "field 'actionComments'", TextView.class);
    actionCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionDownload, "field 'actionDownload' and method 'onclick'");
    target.actionDownload = Utils.castView(view, R.id.actionDownload, "field 'actionDownload'", TextView.class);
    actionDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionCache, "field 'actionCache' and method 'onclick'");
    target.actionCache = Utils.castView(view, R.id.actionCache, "field 'actionCache'", TextView.class);
    actionCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // No dialog field for this view; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.actionChapters, "method 'onclick'");
    chaptersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionDelete, "method 'onclick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionClear, "method 'onclick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionShare, "method 'onclick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Cancel also goes to onclick, where no case matches and only dismiss runs.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onclick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShujiaActionDialog target = this.target;
    // Bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so a later call hits the check above.
    this.target = null;

    target.bookName = null;
    target.bookAuthor = null;
    target.lastChapterName = null;
    target.bookCover = null;
    target.actionDetail = null;
    target.actionComments = null;
    target.actionDownload = null;
    target.actionCache = null;

    // Removing the listeners drops their hold on the dialog, since each one calls back into the
    // target.
    actionDetailView.setOnClickListener(null);
    actionDetailView = null;
    actionCommentsView.setOnClickListener(null);
    actionCommentsView = null;
    actionDownloadView.setOnClickListener(null);
    actionDownloadView = null;
    actionCacheView.setOnClickListener(null);
    actionCacheView = null;
    chaptersView.setOnClickListener(null);
    chaptersView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
