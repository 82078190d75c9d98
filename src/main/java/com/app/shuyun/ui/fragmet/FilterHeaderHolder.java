/*
 * Builds four rows of selectable filter chips under a header view, one row per FlexboxLayout, from
 * four inline JSON arrays that fastjson parses into FilterItem lists. The first chip of each row
 * starts selected, and filterItems holds the current choice for each row. A tap re-highlights only
 * the tapped row, updates that row's choice, then passes all four choices to the listener. The
 * gender "girl" swaps in a different first row, text colour and selected background.
 */
package com.app.shuyun.ui.fragmet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.resp.FilterItem;
import com.app.shuyun.utils.ScreenUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class FilterHeaderHolder implements View.OnClickListener {

    /**
     * Row order follows these ids, and row i shows lists.get(i).
     */
    @BindViews({R.id.flexboxLayout1, R.id.flexboxLayout2, R.id.flexboxLayout3, R.id.flexboxLayout4})
    List<FlexboxLayout> flexboxLayoutList;

    private FilterListener filterListener;

    public interface FilterListener {
        void onFilter(FilterItem[] filterList);
    }

    private List<List<FilterItem>> lists;
    /**
     * Holds one current selection per row, and the listener always receives this same array
     * instance.
     */
    private FilterItem[] filterItems;

    /**
     * This is the drawable for the selected chip, and it is replaced before any chip is created
     * when gender is "girl".
     */
    private int selectBackground = R.drawable.shape_filter_selected;

    public FilterHeaderHolder(Context context, View rootView, String gender, FilterListener filterListener) {

        String category="[{name:'全部',key:'nan'},{name:'玄幻',key:'1'},{name:'仙侠',key:'2'},{name:'都市',key:'3'}," +
                "{name:'职场',key:'4'},{name:'历史',key:'5'},{name:'军事',key:'6'},{name:'科幻',key:'7'}," +
                "{name:'游戏',key:'8'}," +
                "{name:'灵异',key:'9'}," +
                "{name:'短篇',key:'10'}]";
        String length="[{name:'全部',key:'0'},{name:'0->500章',key:'1'}," +
                "{name:'500->1000章',key:'2'},{name:'>1000章',key:'3'},{name:'>2000章',key:'4'}]";
        String state="[{name:'不限',key:'0'},{name:'连载',key:'1'},{name:'完本',key:'2'}]";
        String sort="[{name:'月阅读',key:'monthvisit'},{name:'日阅读',key:'dayvisit'},{name:'更新',key:'lastupdate'}," +
                "{name:'收藏',key:'marknum'}," +
                "{name:'章节',key:'lastchapterid'}," +
                "{name:'下载',key:'weekdown'}," +
                "{name:'入库',key:'postdate'}]";

        this.filterListener = filterListener;
        // This must run before the loop below, which adds chips to flexboxLayoutList.
        ButterKnife.bind(this, rootView);

        int textcolor = context.getResources().getColor(R.color.colorPrimary);
        // Any value other than exactly "girl", null included, keeps the first set of defaults.
        if ("girl".equals(gender)) {
            category="[{name:'全部',key:'nv'},{name:'现代言情',key:'11'},{name:'古代言情',key:'12'},{name:'仙侠幻情',key:'13'}," +
                    "{name:'穿越架空',key:'14'},{name:'总裁豪门',key:'15'},{name:'浪漫青春',key:'16'},{name:'耽美同人',key:'17'}]";
            textcolor = context.getResources().getColor(R.color.girl);
            selectBackground = R.drawable.shape_filter_selected_girl;

        }

        lists=new ArrayList<>();

        // The order of these adds fixes the row index used by the tags and by filterItems.
        lists.add(JSON.parseArray(category, FilterItem.class));
        lists.add(JSON.parseArray(length, FilterItem.class));
        lists.add(JSON.parseArray(state, FilterItem.class));
        lists.add(JSON.parseArray(sort, FilterItem.class));


        filterItems = new FilterItem[4];

        int h5 = ScreenUtils.dpToPx(5);
        int h3 = ScreenUtils.dpToPx(3);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A single LayoutParams object is shared by every chip.
        layoutParams.setMargins(h5,h5,0,0);

        for (int i = 0; i < lists.size(); i++) {
            for (int j = 0; j < lists.get(i).size(); j++) {
                TextView tv = new TextView(context);
                if(j==0){
                    tv.setBackgroundResource(selectBackground);//第一个默认选中
                    filterItems[i]=lists.get(i).get(j);
                }else{
                    tv.setBackground(null);
                }
                tv.setPadding(h5,h3,h5,h3);
                tv.setLayoutParams(layoutParams);
                tv.setTextColor(textcolor);
                tv.setText(lists.get(i).get(j).name);
                //标记这个东西属于第几排item中的第几个
                tv.setTag(String.format("%d_%d",i,j));
                tv.setOnClickListener(this);
                flexboxLayoutList.get(i).addView(tv);
            }
        }

    }




    @Override
    public void onClick(View v) {
        String data = (String) v.getTag();
        //分解
        String str[] = data.split("_");
        for(int i=0;i<lists.size();i++){
            for(int j=0;j<lists.get(i).size();j++){
                // Only the tapped row changes, and the other rows keep their selection and
                // backgrounds.
                if(i==Integer.parseInt(str[0])) {//如果是当前行
                    if(j==Integer.parseInt(str[1])) {//赋值背景
                        // Relies on child j of the row being the chip for item j, since the
                        // constructor adds the chips in list order.
                        flexboxLayoutList.get(i).getChildAt(j).setBackgroundResource(selectBackground);
                        filterItems[i] = lists.get(i).get(j);
                    }else{//清空背景
                        flexboxLayoutList.get(i).getChildAt(j).setBackground(null);
                    }
                }
            }
        }
        // Fires on every tap, including a tap on the chip that is already selected.
        filterListener.onFilter(filterItems);
    }
}
