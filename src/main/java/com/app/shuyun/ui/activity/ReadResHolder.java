/*
 * Shows the alternative ResSite entries for one chapter in a RecyclerView and reports the user's
 * pick through SwitchResCallback. getData fetches the entries with Api.getSamechapter, parses them
 * with fastjson and refills the same list object the ResAdapter was built on, so
 * notifyDataSetChanged is enough to show them. Taps on an item's lock or site child update the
 * adapter's lockIdx and resIdx, which the adapter reads, and then call the owner's callback.
 * unlock resets both indices to -1.
 */
package com.app.shuyun.ui.activity;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.ResResp;
import com.app.shuyun.model.resp.ResSite;
import com.app.shuyun.ui.adapter.ResAdapter;
import com.app.shuyun.utils.LogUtil;
import com.app.shuyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadResHolder{

    Context context;
    public static final String TAG = "ReadResHolder";
    SwitchResCallback   settingCallback;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Shared with resAdapter; it is cleared and refilled in place and never replaced, so the
     * adapter keeps seeing the current entries.
     */
    List<ResSite> list;


    ResAdapter resAdapter;

    /**
     * ButterKnife.bind has to run before initView, because initView uses the bound recyclerView.
     */
    public ReadResHolder(Context context, View view, SwitchResCallback callback) {
        this.context = context;
        this.settingCallback = callback;

        ButterKnife.bind(this, view);
        initView();
    }

    public void initView() {
        list = new ArrayList<>();
        resAdapter = new ResAdapter(context, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(resAdapter);

        // lockIdx stores a siteid, not a list position. Tapping lock on the entry whose siteid
        // equals lockIdx clears both indices and reports null with lock=false. Otherwise it locks
        // that entry and reports it with lock=true. For example, if siteid "12" is locked, tapping
        // it again sets lockIdx back to -1.
        resAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.lock:
                    if (resAdapter.lockIdx == Integer.valueOf(list.get(position).siteid)) {
                        ToastUtils.show("取消锁定");
                        resAdapter.lockIdx = -1;
                        resAdapter.resIdx = -1;
                        settingCallback.onResSwitch(null, false);
                    } else {
                        ToastUtils.show("锁定");
                        resAdapter.lockIdx = Integer.valueOf(list.get(position).siteid);
                        resAdapter.resIdx = Integer.valueOf(list.get(position).siteid);
                        settingCallback.onResSwitch(list.get(position), true);
                    }

                    resAdapter.notifyDataSetChanged();
                    break;
                // A site tap always leaves locked mode. resIdx is set to the tapped position, and
                // the entry is reported with lock=false.
                case R.id.site:
                    ToastUtils.show(String.format("%s-%s", list.get(position).sitename, list.get(position).name));
                    //切换模式 应该变为不锁定模式
                    resAdapter.lockIdx = -1;
                    resAdapter.resIdx = position;
                    settingCallback.onResSwitch(list.get(position), false);
                    resAdapter.notifyDataSetChanged();

                    break;

            }
        });
    }

    /**
     * Only resets the adapter's indices. It does not call notifyDataSetChanged or the callback.
     */
    public void unlock() {
        resAdapter.lockIdx = -1;
        resAdapter.resIdx = -1;
        LogUtil.e(TAG, "====unnlock==== lockIdx:" + resAdapter.lockIdx + " resIdx:" + resAdapter.resIdx);
    }


    /**
     * The request is asynchronous. cid is sent as a string, and the list changes only when
     * onSuccess runs.
     */
    public void getData(String novelId, int cid, String lasttime) {
        Api.getInstance().getSamechapter(novelId, String.valueOf(cid), lasttime, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                ResResp resResp = JSON.parseObject(response, ResResp.class);
                // The list is cleared before status is checked, so any status other than 1 leaves
                // the list empty.
                list.clear();
                if (resResp.status == 1) {
                    list.addAll(resResp.data);
                }
                resAdapter.notifyDataSetChanged();

            }
        });
    }

    public void setData() {

    }


    public interface SwitchResCallback {
        void onResSwitch(ResSite res, boolean lock);
    }
}
