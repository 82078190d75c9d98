/*
 * Shows the child pages from createPages in a ViewPager and keeps it in step with the main
 * screen's segment tabs over the default EventBus: each page selection posts a SwitchTabEvent
 * tagged with page(), and a SwitchPageEvent for the same page moves the pager. Subclasses supply
 * page() and createPages() and may override firstPage().
 */
package com.app.shuyun.ui.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.shuyun.R;
import com.app.shuyun.event.NavigationPage;
import com.app.shuyun.event.SwitchPageEvent;
import com.app.shuyun.event.SwitchTabEvent;
import com.app.shuyun.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 主页底部一个Tab的容器：两页子页面，标题在主页的SegmentTabLayout上。
 * 跟随SwitchPageEvent翻页，滑动时发SwitchTabEvent让主页的分段标签跟上。
 */
public abstract class MainTabFragment extends BaseFragment {
    ViewPager viewPager;
    List<Fragment> pages;

    /** 本容器对应的底部导航 */
    abstract NavigationPage page();

    /** 子页面，顺序同主页分段标签的标题 */
    abstract List<Fragment> createPages();

    /** 打开时显示的子页面 */
    int firstPage() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_tab, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        pages = createPages();
        // A limit equal to the page count keeps all child pages alive, so swiping back and forth
        // does not recreate them.
        viewPager.setOffscreenPageLimit(pages.size());
        // The child fragment manager is used because these pages are nested inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Jumping without animation before the listener is attached means no onPageSelected fires
        // for the first page, so the next line announces it explicitly.
        viewPager.setCurrentItem(firstPage(), false);
        EventBus.getDefault().post(new SwitchTabEvent(page(), firstPage()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new SwitchTabEvent(page(), position));
            }
        });
        // The guard avoids registering twice when the view is created again for the same fragment
        // instance; EventBus rejects a second register of one subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchPageEvent event) {
        // Events for other tabs are ignored, and the null check drops events that arrive before
        // the pager exists.
        if (event.page == page() && viewPager != null) {
            viewPager.setCurrentItem(event.currentPosition);
        }
    }
}
