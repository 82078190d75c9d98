/*
 * Shows a fixed list built from a JSON string passed in its arguments, with no network call.
 * onCreate parses the string into QiandaoMultipleItem objects and gives every one the page type
 * from the arguments as its item type. After the views are bound, initView hands that list to
 * QiandaoAdapter. Pull-to-refresh only clears the spinner, because the data never changes after
 * creation.
 */
package com.app.shuyun.ui.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.ui.adapter.QiandaoAdapter;
import com.app.shuyun.ui.adapter.QiandaoMultipleItem;
import com.app.shuyun.ui.base.BaseFragment;

import java.util.List;

/**
 * 签到页
 * A simple {@link Fragment} subclass.
 * Use the {@link QiandaoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class QiandaoFragment extends BaseFragment {

    /**
     * Key for the page type given to every parsed item.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Key for the JSON array string holding the entries.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stays 1 only when there are no arguments; with arguments but no stored value, getInt yields
     * 0.
     */
    private int pagetype=1;
    View view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    QiandaoAdapter adapter;
    List<QiandaoMultipleItem> list;

    public QiandaoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment QiandaoFragment.
     */
    public static QiandaoFragment newInstance(int pagetype,String jsonStr) {
        QiandaoFragment fragment = new QiandaoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, pagetype);
        args.putString(ARG_PARAM2, jsonStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pagetype = getArguments().getInt(ARG_PARAM1);
            String jsonStr = getArguments().getString(ARG_PARAM2);
            // Without arguments the list stays null, and initView then skips all setup.
            list= JSON.parseArray(jsonStr,QiandaoMultipleItem.class);
            if(list!=null){
                for(int i=0;i<list.size();i++){
                    // Every item gets the same type, so one fragment shows a single kind of entry.
                    list.get(i).setItemType(pagetype);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.base_list_page, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView(){
        // With no list, neither the adapter nor the refresh listener is attached.
        if(list==null)return;
        adapter=new QiandaoAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The refresh gesture just stops the spinner, because nothing can be reloaded.
        swipeRefreshLayout.setOnRefreshListener(()->{
            swipeRefreshLayout.setRefreshing(false);
        });
    }
}
