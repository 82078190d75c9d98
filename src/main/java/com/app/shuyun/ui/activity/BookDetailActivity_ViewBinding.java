/*
 * Connects the views of a BookDetailActivity layout to that activity's fields and sends clicks on
 * eleven of them to its single onClick method, then undoes all of it in unbind. The constructor
 * looks up each id under the given root view, casts it, and assigns it to the matching target
 * field. Each clickable view also gets a listener that forwards to target.onClick and is kept in a
 * private field, so unbind can later detach it. unbind may run only once, because a second call
 * throws.
 */
package com.app.shuyun.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shuyun.R;
import com.app.shuyun.ui.widget.IconFontTextView;
import com.rd.PageIndicatorView;

public class BookDetailActivity_ViewBinding implements Unbinder
{
  /**
   * Non-null from construction until unbind, and unbind uses it as the marker that the bindings
   * are still live.
   */
  private BookDetailActivity target;
  
  /**
   * This field and the ten View fields below each hold one clickable view so that unbind can
   * remove its listener; views that only receive a listener and no activity field are reachable
   * from nowhere else.
   */
  private View view7f08053e;
  
  private View view7f08007b;
  
  private View view7f080114;
  
  private View view7f0800f7;
  
  private View view7f080549;
  
  private View view7f080539;
  
  private View view7f08011a;
  
  private View view7f080538;
  
  private View view7f080537;
  
  private View view7f080407;
  
  private View view7f080532;
  
  /**
   * Uses the window's decor view as the search root, so any id anywhere in the activity's content
   * can be found.
   */
  public BookDetailActivity_ViewBinding(BookDetailActivity target)
  {
    this(target, target.getWindow().getDecorView());
  }
  
  /**
   * Each required lookup throws if its id is missing or has the wrong type, so binding fails at
   * once here rather than later with a null field; the quoted text only names the field or method
   * in that error message.
   */
  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source)
  {
    this.target = target;
    target.blurImageView = Utils.findRequiredViewAsType(source, R.id.blurImageView, "field 'blurImageView'", ImageView.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverImageView'", ImageView.class);
    // The lookup and the cast are separate steps because the same view is needed both as a typed
    // field and as an untyped click source stored for unbind.
    View view = Utils.findRequiredView(source, R.id.toRead, "field 'toReadTextView' and method 'onClick'");
    target.toReadTextView = Utils.castView(view, R.id.toRead, "field 'toReadTextView'", TextView.class);
    this.view7f08053e = view;
    // Debouncing drops a click that follows another too quickly. Every clickable view routes to
    // the same target.onClick, which must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.addtocase, "field 'addtocase' and method 'onClick'");
    target.addtocase = Utils.castView(view, R.id.addtocase, "field 'addtocase'", TextView.class);
    this.view7f08007b = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.toupiaoIcon = Utils.findRequiredViewAsType(source, R.id.toupiaoIcon, "field 'toupiaoIcon'", IconFontTextView.class);
    target.toupiaoText = Utils.findRequiredViewAsType(source, R.id.toupiaoText, "field 'toupiaoText'", TextView.class);
    target.authorlist = Utils.findRequiredViewAsType(source, R.id.authorlist, "field 'authorlist'", LinearLayout.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentRecyclerView, "field 'commentRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.expand, "field 'expand' and method 'onClick'");
    target.expand = Utils.castView(view, R.id.expand, "field 'expand'", TextView.class);
    this.view7f080114 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'indicator'", PageIndicatorView.class);
    target.novelRecyclerView = Utils.findRequiredViewAsType(source, R.id.novelRecyclerView, "field 'novelRecyclerView'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.nativeView = Utils.findRequiredViewAsType(source, R.id.bookNative, "field 'nativeView'", LinearLayout.class);
    // R.id.download and the clickable views after it get only a listener; no activity field refers
    // to them.
    view = Utils.findRequiredView(source, R.id.download, "method 'onClick'");
    this.view7f0800f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toupiao, "method 'onClick'");
    this.view7f080549 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toComment2, "method 'onClick'");
    this.view7f080539 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fenxiang, "method 'onClick'");
    this.view7f08011a = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toComment, "method 'onClick'");
    this.view7f080538 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toChapter, "method 'onClick'");
    this.view7f080537 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreBook, "method 'onClick'");
    this.view7f080407 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toCache, "method 'onClick'");
    this.view7f080532 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    // The list keeps this order, so an index picks a view: 0 is R.id.name, 3 is R.id.progress, 10
    // is R.id.reviews. Since every lookup is required and throws when missing, no nulls reach the
    // filter and the list always has eleven entries.
    target.textViews = Utils.listFilteringNull(new TextView[] { Utils.findRequiredViewAsType(source, R.id.name, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.author, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.category, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.progress, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.marknum, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.uptime, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.bookDesc, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.lastname, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.lasttime, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.lastid, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.reviews, "field 'textViews'", TextView.class) });
  }
  
  @Override
  public void unbind()
  {
    // The field is read into a local and cleared before anything else, so a repeated call sees
    // null and reaches the throw below.
    BookDetailActivity target = this.target;
    if (target != null)
    {
      this.target = null;
      // After unbind the activity's view fields are null, and any activity code that runs later
      // and touches them must check for that.
      target.blurImageView = null;
      target.coverImageView = null;
      target.toReadTextView = null;
      target.addtocase = null;
      target.toupiaoIcon = null;
      target.toupiaoText = null;
      target.authorlist = null;
      target.commentRecyclerView = null;
      target.expand = null;
      target.indicator = null;
      target.novelRecyclerView = null;
      target.viewPager = null;
      target.nativeView = null;
      target.textViews = null;
      // Clearing each listener drops the view's reference to the anonymous listener, and through
      // it the captured target. The stored view is then nulled as well.
      this.view7f08053e.setOnClickListener(null);
      this.view7f08053e = null;
      this.view7f08007b.setOnClickListener(null);
      this.view7f08007b = null;
      this.view7f080114.setOnClickListener(null);
      this.view7f080114 = null;
      this.view7f0800f7.setOnClickListener(null);
      this.view7f0800f7 = null;
      this.view7f080549.setOnClickListener(null);
      this.view7f080549 = null;
      this.view7f080539.setOnClickListener(null);
      this.view7f080539 = null;
      this.view7f08011a.setOnClickListener(null);
      this.view7f08011a = null;
      this.view7f080538.setOnClickListener(null);
      this.view7f080538 = null;
      this.view7f080537.setOnClickListener(null);
      this.view7f080537 = null;
      this.view7f080407.setOnClickListener(null);
      this.view7f080407 = null;
      this.view7f080532.setOnClickListener(null);
      this.view7f080532 = null;
      return;
    }
    // Reached only when unbind has already run.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
