/*
 * Shows one book-store page for a gender, defaulting to "boy". A header view is inflated and wired
 * by ShuchengHeaderHolder, then placed above a six-span grid. Pull-to-refresh stamps lastTime and
 * calls getData, which fetches JSON. setData then rebuilds the list as four titled sections, each
 * closed by a type 4 row. Item clicks open BookDetailActivity, and a child view with id more opens
 * the filter screen.
 */
package com.app.shuyun.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ListItemBean;
import com.app.shuyun.model.bean.NovelBean;
import com.app.shuyun.model.bean.ShuchengNanBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.ui.activity.BookDetailActivity;
import com.app.shuyun.ui.activity.BookFilteractivity;
import com.app.shuyun.ui.adapter.ShuchengPageAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.widget.IconFontTextView;
import com.app.shuyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShuchengPageFragment extends BaseFragment {
    public static String TAG = "ShuchengPageFragment";
    private static final String ARG_GENDER = "gender";

    private String gender = "boy";


    public ShuchengPageFragment() {
        // Required empty public constructor
    }

    public static ShuchengPageFragment newInstance(String gender) {
        ShuchengPageFragment fragment = new ShuchengPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GENDER, gender);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the bundle lacks the key, getString gives null, and neither the "boy" nor the
            // "girl" branch in initView or setData applies.
            gender = getArguments().getString(ARG_GENDER);

        }


    }

    /**
     * headerView is kept as a field because initView later restyles its icons and hands it to the
     * adapter as the header.
     */
    View view, headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_shucheng_page, container, false);
        // Inflated with attachToRoot false, so the header is not added to container; the adapter
        // places it instead.
        headerView = inflater.inflate(R.layout.view_shucheng_recyclerheader, container, false);
        // The holder is not stored. The click listeners ButterKnife installs on headerView keep a
        // reference to it.
        new ShuchengHeaderHolder(getContext(), headerView, gender);

        ButterKnife.bind(this, view);


        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @BindView(value = R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(value = R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    ShuchengPageAdapter adapter;

    public List<ListItemBean> list;

    public void initView() {

        // The "girl" page swaps the background of the five header icons; other genders keep the
        // layout's default.
        if ("girl".equals(gender)) {
            List<IconFontTextView> iconTextList = new ArrayList<>();
            iconTextList.add(headerView.findViewById(R.id.iconText1));
            iconTextList.add(headerView.findViewById(R.id.iconText2));
            iconTextList.add(headerView.findViewById(R.id.iconText3));
            iconTextList.add(headerView.findViewById(R.id.iconText4));
            iconTextList.add(headerView.findViewById(R.id.iconText5));

            for (IconFontTextView iconText : iconTextList) {
                iconText.setBackgroundResource(R.drawable.shape_shucheng_header_nv);

            }
        }
        refreshLayout.setOnRefreshListener(() -> {
            // lastTime is the current time in whole seconds, as text; for example, 1234567890 ms
            // becomes "1234567".
            lastTime = String.valueOf(System.currentTimeMillis()/1000);
            getData();
        });

        list = new ArrayList<>();

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));

        adapter = new ShuchengPageAdapter(getContext(), list);
        // The header is added before setAdapter, so the first layout already includes it.
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // position indexes list directly. Rows of type 3 are section titles and are ignored. Any
        // row whose novel is null shows a toast instead of opening details.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (list.get(position).getItemType() == 3) {
                return;
            }
            Intent it = new Intent(getContext(), BookDetailActivity.class);
            NovelBean novel = list.get(position).novel;
            if (novel == null) {
                ToastUtils.show("参数错误");
                return;
            }
            it.putExtra("bookId", novel.id);

            // The detail screen also receives the item's last.time as "lastTime".
            it.putExtra("lastTime", list.get(position).last.time);

            startActivity(it);
        });
        // Only a child view with id more reacts. It opens the filter screen for this page's
        // gender.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.more) {
                Intent it = new Intent(getContext(), BookFilteractivity.class);
                it.putExtra("gender", gender);
                startActivity(it);
            }
        });

        // initView ends by calling initData, after the list and adapter exist.
        initData();

    }

    /**
     * "0" until the first pull-to-refresh replaces it with a seconds timestamp.
     */
    String lastTime = "0";

    @Override
    public void getData() {
        Api.getInstance().getShuchengData(gender, lastTime, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                setData(jsonStr);
            }

            @Override
            public void onCompleted() {
                // onCompleted stops the refresh spinner started by the pull gesture.
                refreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * Rebuilds the whole list on each response. Example for "boy" with 2 nantop, 3 dayvisit, 0
     * nanren and 1 xihuan: title, 2 items, 4, title, 3 items, 4, title, 4, title, 1 item, 4. That
     * is 14 rows.
     */
    public void setData(String jsonStr) {
        // Cleared before parsing, so a null parse result leaves the list empty (and says so to
        // the adapter).
        list.clear();
        ShuchengNanBean shuchengNanBean = JSON.parseObject(jsonStr, ShuchengNanBean.class);
        if (shuchengNanBean == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Type 3 rows are section titles, built from two strings; the first and last sections pass
        // an empty second string.
        list.add(new ListItemBean(3, "本周推荐", ""));

        if ("boy".equals(gender)) {
            // The gender picks which parsed list fills nannvtop; for any other gender, nannvtop
            // keeps whatever the JSON held.
            shuchengNanBean.nannvtop = shuchengNanBean.nantop;
        } else if ("girl".equals(gender)) {
            shuchengNanBean.nannvtop = shuchengNanBean.nvtop;
        }

        if(shuchengNanBean.nannvtop != null) {
            for (int i = 0; i < shuchengNanBean.nannvtop.size(); i++) {
                ListItemBean item = shuchengNanBean.nannvtop.get(i);
                // Top items are typed with setItemType(1, 3), while the other sections use
                // setItemType(1).
                item.setItemType(1, 3);
                list.add(item);
            }
        }
        // A type 4 row closes each section, including the last one.
        list.add(new ListItemBean(4));
        list.add(new ListItemBean(3, "本周新书", "本周新书"));
        if(shuchengNanBean.dayvisit != null) {
            for (int i = 0; i < shuchengNanBean.dayvisit.size(); i++) {
                ListItemBean item = shuchengNanBean.dayvisit.get(i);
                item.setItemType(1);
                list.add(item);
            }
        }
        list.add(new ListItemBean(4));
        list.add(new ListItemBean(3, "本周热门", "本周热门"));
        if ("boy".equals(gender)) {
            shuchengNanBean.nannvren = shuchengNanBean.nanren;
        } else if ("girl".equals(gender)) {
            shuchengNanBean.nannvren = shuchengNanBean.nvren;
        }
        if(shuchengNanBean.nannvren != null) {
            for (int i = 0; i < shuchengNanBean.nannvren.size(); i++) {
                ListItemBean item = shuchengNanBean.nannvren.get(i);
                item.setItemType(1);
                list.add(item);
            }
        }
        list.add(new ListItemBean(4));
        list.add(new ListItemBean(3, "猜你喜欢", ""));
        if(shuchengNanBean.xihuan != null) {
            for (int i = 0; i < shuchengNanBean.xihuan.size(); i++) {
                ListItemBean item = shuchengNanBean.xihuan.get(i);
                item.setItemType(1);
                list.add(item);
            }
        }
        list.add(new ListItemBean(4));

        // One full notify after all sections are added, instead of per-item updates.
        adapter.notifyDataSetChanged();
    }

}
