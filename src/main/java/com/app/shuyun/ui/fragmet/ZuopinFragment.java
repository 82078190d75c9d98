/*
 * Shows one book card from a ListItemBean, with cover, name, intro and a line of category,
 * completion status and last update date, and opens BookDetailActivity when tapped. newInstance
 * stores the bean as a fastjson string in the arguments, onCreate parses it back, and
 * onViewCreated fills the views bound through ButterKnife. With no arguments the views stay empty
 * and no click handler is set.
 */
package com.app.shuyun.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ListItemBean;
import com.app.shuyun.ui.activity.BookDetailActivity;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class ZuopinFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    ListItemBean listItemBean;
    /**
     * The list order follows the ids: index 0 is bookName, 1 is desc and 2 is info.
     */
    @BindViews({R.id.bookName, R.id.desc, R.id.info})
    List<TextView> textViews;
    @BindView(R.id.bookPic)
    ImageView bookPic;

    public ZuopinFragment() {
        // Required empty public constructor
    }

    public static ZuopinFragment newInstance(ListItemBean bean) {
        ZuopinFragment fragment = new ZuopinFragment();
        Bundle args = new Bundle();
        // The bean is kept as a JSON string in the arguments, so onCreate can rebuild it whenever
        // the fragment is created from them.
        args.putString(ARG_PARAM1, JSON.toJSONString(bean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listItemBean = JSON.parseObject(getArguments().getString(ARG_PARAM1), ListItemBean.class);
        }
    }

    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.view_item_zuopin, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listItemBean != null) {
            Glide.with(getContext()).load(listItemBean.novel.cover).apply(App.glide_options_book).into(bookPic);
            textViews.get(0).setText(listItemBean.novel.name);
            textViews.get(1).setText(listItemBean.novel.intro);

            String status;
            // Only the exact string "1" counts as finished; any other value, null included, shows
            // the ongoing label.
            if ("1".equals(listItemBean.novel.isover))
                status = "已完结";
            else
                status = "连载中";
           // last.time must be a numeric string, or Long.parseLong throws; the number is formatted
           // as a yyyy-MM-dd date.
           String lastTime= StringUtils.dateConvert(Long.parseLong(listItemBean.last.time),"yyyy-MM-dd");
            textViews.get(2).setText(String.format("%s | %s | 更新：%s", listItemBean.category.name, status, lastTime));
            view.setOnClickListener(v -> {
                Intent it = new Intent(getContext(), BookDetailActivity.class);
                it.putExtra("bookId", listItemBean.novel.id);
                it.putExtra("lastTime", listItemBean.last.time);
                startActivity(it);
            });
        }
    }
}
