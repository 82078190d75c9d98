/*
 * onCreate sets the bar title, then initView builds the two list pages, one per list type, and
 * hands them with the titles to BaseTabActivity.setData.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;

import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.base.BaseTabActivity;
import com.app.shuyun.ui.fragmet.MyShudanListPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的书单：我发布的和我收藏的书单两个标签页
 */
public class MyShudanActivity extends BaseTabActivity {
    List<BaseFragment> fragmentList;
    /**
     * Tab titles pair by index with fragmentList: published first, bookmarked second.
     */
    static final String[] titles = new String[]{"我发布的", "我收藏的"};

    public void initView() {
        // A new list on each call, so calling initView again rebuilds both pages instead of adding
        // to old ones.
        fragmentList = new ArrayList<>();
        fragmentList.add(MyShudanListPageFragment.newInstance(MyShudanListPageFragment.TYPE_FABU));
        fragmentList.add(MyShudanListPageFragment.newInstance(MyShudanListPageFragment.TYPE_SHOUCANG));
        setData(fragmentList, titles);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("我的书单");
        initView();
    }
}
