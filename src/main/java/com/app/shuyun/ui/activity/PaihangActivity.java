/*
 * onCreate decodes the site passed as a JSON extra, titles the bar with its name and requests its
 * tabs. The callback's setData then builds one page per tab, or shows a toast when none come back.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.model.bean.NovelSiteBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.Toptab;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.base.BaseTabActivity;
import com.app.shuyun.ui.fragmet.PaihangBookFragment;
import com.app.shuyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个站点的排行：先取站点的榜单标签（toptab），每个标签一页 PaihangBookFragment，页码即标签 id
 */
public class PaihangActivity extends BaseTabActivity {
    NovelSiteBean site;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When parsing yields null, an empty bean takes its place below, so site is never null
        // when its fields are read later.
        site = JSON.parseObject(getIntent().getStringExtra("site"), NovelSiteBean.class);
        if (site == null) site = new NovelSiteBean();
        setActionBarTitle(site.name);
        getData();
    }

    public void getData() {
        Api.getInstance().getToptab(site.sitekey, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                setData(JSON.parseObject(s).getJSONArray("toptab").toJavaList(Toptab.class));
            }
        });
    }

    /**
     * Builds fragments and titles in one loop, so index i of both refers to the same tab. Example:
     * tabs with ids 3 and 7 give pages for "3" and "7", titled by their names. The BaseTabActivity
     * overload is called only when at least one tab exists.
     */
    public void setData(List<Toptab> tabs) {
        List<BaseFragment> fragments = new ArrayList<>();
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            fragments.add(PaihangBookFragment.newInstance(site.sitekey, String.valueOf(tabs.get(i).id)));
            titles[i] = tabs.get(i).name;
        }
        if (fragments.size() > 0) setData(fragments, titles);
        else ToastUtils.show("暂无榜单");
    }
}
