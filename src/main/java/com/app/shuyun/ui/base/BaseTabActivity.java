/*
 * Hosts fragments in a ViewPager under a sliding tab strip; setData, called once the fragments and
 * titles are ready, builds the pager adapter and links the tab strip to it.
 */
package com.app.shuyun.ui.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.shuyun.R;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

/**
 * 标签页界面：标题栏下一排标签，下面是各页 fragment 的 ViewPager。
 * onCreate 自己设置 base_tab_activity 布局（子类也可以再次 setContentView 同一个布局），
 * 所以控件在 setData 时才查找。
 */
public class BaseTabActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_tab_activity);
    }

    /**
     * fragments 与 titles 按下标一一对应。
     */
    public void setData(List<BaseFragment> fragments, String[] titles) {
        ViewPager viewPager = findViewById(R.id.viewPager);
        SlidingTabLayout slidingTab = findViewById(R.id.slidingTab);
        // A limit equal to the page count keeps every fragment alive once created, so switching
        // tabs never rebuilds a page.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Linked after setAdapter so the tab strip can read the pages from the pager; titles
        // should hold one entry per fragment.
        slidingTab.setViewPager(viewPager, titles);
    }
}
