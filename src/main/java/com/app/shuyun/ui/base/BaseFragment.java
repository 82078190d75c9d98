/*
 * Base for list fragments. onCreateView inflates a detached footer whose text loadDataComplate
 * sets, so subclasses must call super.onCreateView before using listfooter. initData runs the
 * getData hook at most once per instance through dataInited. onDestroy disposes the tracked Rx
 * subscription and unregisters from EventBus.
 */
package com.app.shuyun.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {
    public Disposable defaultDisposable;
    public boolean dataInited=false;
    TextView footerText;
    public View listfooter;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listfooter=LayoutInflater.from(getContext()).inflate(R.layout.view_listfooter,null);
        footerText=listfooter.findViewById(R.id.footerText);
        // The footer is built as a side effect; a subclass that inflates its own layout can ignore
        // the returned view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void loadDataComplate(String s){
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(s);
    }

    @Override
    public void onDestroy() {
        if (defaultDisposable != null && !defaultDisposable.isDisposed()) {
            defaultDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * sticky = true also delivers the latest sticky BaseEvent on registration; the body is empty
     * for subclasses to override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
    }
    public void initData(){
        // dataInited is never reset here, so later calls do nothing and a refresh must call
        // getData directly.
        if(dataInited){
            return;
        }
        dataInited=true;
        getData();
    }

    public void getData() {

    }

}
