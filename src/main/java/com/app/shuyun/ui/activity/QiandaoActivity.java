/*
 * Signs the user in as soon as it opens and shows the reply message. From the same reply it builds
 * three QiandaoFragment tabs, giving tab i the type i+1 and the JSON string stored under lists[i].
 * titles and lists are parallel, so index i both names a tab and picks its data. Tabs are set only
 * after the sign-in reply arrives, so a failed request leaves none. The custom action bar view
 * calls daka, which just shows the reply message.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.base.BaseTabActivity;
import com.app.shuyun.ui.fragmet.QiandaoFragment;
import com.app.shuyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日签到：进入即签到，三个标签页是签到回复里的今日签到、连签榜和积分榜（QiandaoFragment 的 1、2、3 类）；
 * 标题栏的"打卡"每天可领一次积分。
 */
public class QiandaoActivity extends BaseTabActivity {
    static final String[] titles = new String[]{"今日签到", "连签榜", "积分榜"};
    static final String[] lists = new String[]{"qdlist", "lqlist", "jflist"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("每日签到");
        View actionMenuView = getLayoutInflater().inflate(R.layout.view_action_menu_daka, null);
        setCustomerActionBarMenu(actionMenuView);
        actionMenuView.setOnClickListener(v -> daka());
        qiandao();
    }

    public void qiandao() {
        Api.getInstance().postQiandao(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSON.parseObject(s);
                ToastUtils.show(json.getJSONObject("qiandao").getString("msg"));
                List<BaseFragment> fragmentList = new ArrayList<>();
                // 每页拿到自己那份列表的 JSON 串，页类型就是行的类型
                for (int i = 0; i < lists.length; i++) {
                    // For example i=1 gives type 2 with the string under "lqlist", shown under the
                    // "连签榜" tab.
                    fragmentList.add(QiandaoFragment.newInstance(i + 1, json.getString(lists[i])));
                }
                setData(fragmentList, titles);
            }
        });
    }

    public void daka() {
        Api.getInstance().daka(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The reply must hold a daka object whose msg is shown.
                ToastUtils.show(JSON.parseObject(s).getJSONObject("daka").getString("msg"));
            }
        });
    }
}
