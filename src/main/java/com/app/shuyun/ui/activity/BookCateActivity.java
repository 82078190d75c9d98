/*
 * Opens a category list of the book store. It reads title, category index and gender from the
 * intent extras, builds a ShukuReq from them, and passes it as JSON to a CateBookFragment. When
 * extras are missing, the defaults are an empty title, index 0 and "boy".
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.resp.ShukuReq;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.fragmet.CateBookFragment;

/**
 * 书城分类（书友推荐、下书精选、完本、新书）：按男女频和分类组出书库查询，交给 CateBookFragment 分页显示
 */
public class BookCateActivity extends BaseCompatActivity {
    /**
     * 下标为 cateIdx：书友推荐按收藏，下书精选按月阅读，完本按总阅读，新书按入库时间
     */
    static final String[] SORTS = new String[]{"marknum", "monthvisit", "allvisit", "postdate"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_cate);
        Bundle extras = getIntent().getExtras();
        String title = "";
        int cateIdx = 0;
        String gender = "boy";
        if (extras != null) {
            title = extras.getString("title", "");
            cateIdx = extras.getInt("cateIdx", 0);
            gender = extras.getString("gender", "boy");
        }
        setActionBarTitle(title);
        // Any gender other than "boy" gets the girl colour here and the "nv" channel in the
        // request below.
        if (!"boy".equals(gender)) {
            findViewById(R.id.actionbarLayout).setBackgroundResource(R.color.girl);
        }
        // 状态 "2" 只查完本
        ShukuReq req = new ShukuReq("boy".equals(gender) ? "nan" : "nv", "0", cateIdx == 2 ? "2" : "0", SORTS[cateIdx]);
        // Adds the fragment only on first creation. After a recreation the FragmentManager
        // restores the existing one, so no duplicate is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentLayout, CateBookFragment.newInstance(JSON.toJSONString(req)))
                    .commit();
        }
    }
}
