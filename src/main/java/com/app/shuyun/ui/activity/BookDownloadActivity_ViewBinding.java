/*
 * Looks up the download screen's views inside a root view and stores them in the activity's
 * fields, then clears those fields on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, so a missing id or a view of the wrong class makes construction
 * fail rather than leave a field null. The one-argument constructor uses the window's decor view
 * as the root, so it only finds views after the activity's layout has been set.
 */
package com.app.shuyun.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shuyun.R;
import com.flyco.tablayout.CommonTabLayout;

public class BookDownloadActivity_ViewBinding implements Unbinder {
  private BookDownloadActivity target;

  public BookDownloadActivity_ViewBinding(BookDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookDownloadActivity_ViewBinding(BookDownloadActivity target, View source) {
    this.target = target;

    target.blurImageView = Utils.findRequiredViewAsType(source, R.id.blurImageView, "field 'blurImageView'", ImageView.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverImageView'", ImageView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The five text views go into one list in a fixed order: name, author, category, progress,
    // uptime. Code that reads textViews by index depends on that order, and since every lookup is
    // required, the list holds five entries.
    target.textViews = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.name, "field 'textViews'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.author, "field 'textViews'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.category, "field 'textViews'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.progress, "field 'textViews'", TextView.class), 
      Utils.findRequiredViewAsType(source, R.id.uptime, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    BookDownloadActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding no longer holds the activity even before its
    // fields are nulled.
    this.target = null;

    target.blurImageView = null;
    target.coverImageView = null;
    target.tablayout = null;
    target.recyclerView = null;
    target.textViews = null;
  }
}
