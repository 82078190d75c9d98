/*
 * Shows the current user's comments and posts as two tabs. onCreate sets the tab layout, and
 * initView builds one fragment per tab for Api's current uid. It passes the fragments and titles
 * to BaseTabActivity.setData.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.base.BaseTabActivity;
import com.app.shuyun.ui.fragmet.PersonalCommentFragment;
import com.app.shuyun.ui.fragmet.PersonalPostFragment;

import java.util.ArrayList;
import java.util.List;

public class ZujiActivity extends BaseTabActivity {
    List<BaseFragment> fragmentList;
    /**
     * Titles pair with fragmentList by index, so their order must match the order the fragments
     * are added.
     */
    static final String[] titles = new String[]{"我的评论", "我的贴子"};

    public void initView() {
        fragmentList = new ArrayList<>();
        String uid = Api.getInstance().getStrUID();
        fragmentList.add(PersonalCommentFragment.newInstance(uid));
        fragmentList.add(PersonalPostFragment.newInstance(uid));
        setData(fragmentList, titles);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_tab_activity);
        setActionBarTitle("我的足迹");
        // Views are bound before initView so setData can reach the tab widgets.
        ButterKnife.bind(this);
        initView();
    }
}
