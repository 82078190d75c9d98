/*
 * Connects a PostInfoHolder to its layout. It looks up each view in source, stores it in the
 * holder's fields and gives the clickable ones a debouncing listener that forwards to
 * onActionClick. It keeps its own reference to every clickable view so unbind can detach the
 * listeners later. unbind then clears both the holder's fields and those references, and it may
 * run only once.
 */
package com.app.shuyun.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shuyun.R;
import com.app.shuyun.ui.widget.IconFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PostInfoHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value means unbind has already run.
     */
    private PostInfoHolder target;

    /**
     * Held only so unbind can remove the listeners; the holder has no field for the action views
     * and for ding.
     */
    private View avatarView;
    private View posterView;
    private View dingicoView;
    private View action0View;
    private View action1View;
    private View action2View;
    private View action3View;
    private View action4View;
    private View action5View;
    private View dingView;

    public PostInfoHolder_ViewBinding(final PostInfoHolder target, View source) {
        this.target = target;

        // Throws if the id is missing from source or the view is not of the requested class, so a
        // layout lacking any of these ids fails here rather than later.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
        View view;
        // The description string appears only in the error message when the view cannot be found.
        view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onActionClick'");
        target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
        avatarView = view;
        // Clicks arriving in quick succession are dropped, so a double tap does not open two
        // dialogs or send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.poster, "field 'poster' and method 'onActionClick'");
        target.poster = Utils.castView(view, R.id.poster, "field 'poster'", TextView.class);
        posterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        target.userTypeIcon = Utils.findRequiredViewAsType(source, R.id.userTypeIcon, "field 'userTypeIcon'", IconFontTextView.class);
        view = Utils.findRequiredView(source, R.id.dingico, "field 'dingico' and method 'onActionClick'");
        target.dingico = Utils.castView(view, R.id.dingico, "field 'dingico'", IconFontTextView.class);
        dingicoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        // Action views are kept only for their listeners here; the holder reaches them through
        // actionList further down.
        view = Utils.findRequiredView(source, R.id.action0, "method 'onActionClick'");
        action0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action1, "method 'onActionClick'");
        action1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action2, "method 'onActionClick'");
        action2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action3, "method 'onActionClick'");
        action3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action4, "method 'onActionClick'");
        action4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action5, "method 'onActionClick'");
        action5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        // The same view is also item 4 of textViewList, so tapping the count and reading the count
        // use one view.
        view = Utils.findRequiredView(source, R.id.ding, "method 'onActionClick'");
        dingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        // The argument order sets the indices that setData relies on: poster, platform, visit,
        // date, ding. Every lookup is required, so no null is ever filtered out and the list
        // always holds five items.
        target.textViewList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.poster, "field 'textViewList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.platform, "field 'textViewList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.visit, "field 'textViewList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.date, "field 'textViewList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.ding, "field 'textViewList'", TextView.class));
        // Indices 0 to 5 match action0 to action5, which setData uses for labels and visibility.
        target.actionList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.action0, "field 'actionList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.action1, "field 'actionList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.action2, "field 'actionList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.action3, "field 'actionList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.action4, "field 'actionList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.action5, "field 'actionList'", TextView.class));
        // Order is jing, top and hidden, matching the flag checks in setData.
        target.statusList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.statusJIng, "field 'statusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.statusDing, "field 'statusList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.statusYin, "field 'statusList'", TextView.class));
    }

    @Override
    public void unbind() {
        PostInfoHolder target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be released even while the holder itself stays
        // reachable.
        target.contentLayout = null;
        target.contentText = null;
        target.avatar = null;
        target.poster = null;
        target.userTypeIcon = null;
        target.dingico = null;
        target.textViewList = null;
        target.actionList = null;
        target.statusList = null;


        // Removing each listener breaks the link from the view back to the holder, since every
        // listener calls target.onActionClick.
        avatarView.setOnClickListener(null);
        avatarView = null;
        posterView.setOnClickListener(null);
        posterView = null;
        dingicoView.setOnClickListener(null);
        dingicoView = null;
        action0View.setOnClickListener(null);
        action0View = null;
        action1View.setOnClickListener(null);
        action1View = null;
        action2View.setOnClickListener(null);
        action2View = null;
        action3View.setOnClickListener(null);
        action3View = null;
        action4View.setOnClickListener(null);
        action4View = null;
        action5View.setOnClickListener(null);
        action5View = null;
        dingView.setOnClickListener(null);
        dingView = null;
    }
}
