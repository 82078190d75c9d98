/*
 * Turns taps on the book-store list header into screen launches: the search entry opens
 * SearchActivity, the filter entry opens BookFilteractivity with the gender, and each of four
 * category entries opens BookCateActivity. A category tap first records an index and a title in
 * fields, and a shared block after the switch reads them to build the intent. The constructor
 * binds the click handler to the inflated header, so it must be given that header view.
 */
package com.app.shuyun.ui.fragmet;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shuyun.R;
import com.app.shuyun.ui.activity.BookCateActivity;
import com.app.shuyun.ui.activity.BookFilteractivity;
import com.app.shuyun.ui.activity.SearchActivity;

public class ShuchengHeaderHolder {
    Context context;

    String gender;

    public ShuchengHeaderHolder(Context context, View headerView, String gender) {
        this.context = context;
        this.gender = gender;
        ButterKnife.bind(this, headerView);
    }

    /**
     * -1 means no category was tapped, so the block after the switch does nothing for search or
     * filter taps.
     */
    int cateIdx = -1;
    String title = "";


    @OnClick({R.id.toFilter, R.id.toCate0, R.id.toCate1, R.id.toCate2, R.id.toCate3, R.id.kwWrap})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.kwWrap:
                context.startActivity(new Intent(context, SearchActivity.class));
                break;

            case R.id.toFilter:
                Intent it = new Intent(context, BookFilteractivity.class);
                it.putExtra("gender", gender);
                context.startActivity(it);
                break;
            case R.id.toCate0:
                cateIdx = 0;
                title = "书友推荐";
                break;
            case R.id.toCate1:
                cateIdx = 1;
                title = "下书精选";
                break;
            case R.id.toCate2:
                cateIdx = 2;
                title = "完本";
                break;
            case R.id.toCate3:
                cateIdx = 3;
                title = "新书";
                break;
        }

        // Example: tapping toCate2 sets cateIdx 2, and the intent carries cateIdx 2, that title
        // and the gender. Both fields are then reset, so a later search tap does not also open a
        // category.
        if (cateIdx != -1) {
            Intent it = new Intent(context, BookCateActivity.class);
            it.putExtra("title", title);
            it.putExtra("cateIdx", cateIdx);
            it.putExtra("gender", gender);
            context.startActivity(it);
            cateIdx = -1;
            title = "";
        }
    }

}
