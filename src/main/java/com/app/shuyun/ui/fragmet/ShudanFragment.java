/*
 * Hosts three tabbed pages of book lists, each a ShudanListPageFragment, in a ViewPager. The tabs
 * are built from two parallel arrays of titles and request types. getData, run from onViewCreated
 * after ButterKnife has bound the views, creates the pages, the pager adapter and the tab strip.
 * Selecting a page calls that page's initData once it is attached. A floating button offers two
 * actions, which require a nonzero user id.
 */
package com.app.shuyun.ui.fragmet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.ui.activity.MyShudanActivity;
import com.app.shuyun.ui.activity.ShudanEditorActivity;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.utils.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ShudanFragment extends BaseFragment {

    private static final String ARG_TITLE = "title";

    private String title;


    public ShudanFragment() {
        // Required empty public constructor
    }

    public static ShudanFragment newInstance(String title) {
        ShudanFragment fragment = new ShudanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);

        }
    }

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_shudan, container, false);
        ButterKnife.bind(this, view);




        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView's bind, so slidingTab and viewPager are non-null here.
        getData();
    }

    @BindView(value = R.id.slidingTab)
    SlidingTabLayout slidingTab;

    @BindView(value = R.id.viewPager)
    ViewPager viewPager;

    /**
     * pageTitles and pageTypes are paired by index and must stay the same length; index 1 pairs
     * the second title with "weeklist".
     */
    String[] pageTitles = new String[] {"最新发布", "本周最热", "最多收藏"};
    String[] pageTypes = new String[] {"newlist", "weeklist", "marklist"};

    List<ShudanListPageFragment> mFragments;


    @Override
    public void getData() {
        // Each call builds a fresh list of pages, one per title.
        mFragments = new ArrayList<>();
        for(int i=0; i<pageTitles.length; i++) {
            mFragments.add(ShudanListPageFragment.newInstance(pageTitles[i], pageTypes[i]));
        }
        // A limit equal to the page count (3) keeps every page's view alive while switching tabs.
        viewPager.setOffscreenPageLimit(mFragments.size());
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        // The tab strip takes the same titles array, so tab i labels mFragments.get(i).
        slidingTab.setViewPager(viewPager, pageTitles);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page that is not yet attached is skipped, because its views may not exist for
                // initData.
                if (mFragments.get(position).isAdded()) {
                    mFragments.get(position).initData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }




    @OnClick(value = {R.id.floatBtn})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.floatBtn:
                showAction();
                break;
        }
    }


    public void showAction() {
        String[] items = {"创建书单", "我的书单"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(getContext());
        listDialog.setItems(items, (dialog, which) -> {
            // A user id of 0 counts as logged out; a toast is shown and neither screen opens.
            if(Api.getInstance().getUID() == 0) {
                ToastUtils.show("请先登录");
                return;
            }
            ToastUtils.show(items[which]);
            // which is the tapped item's index: 0 opens the editor and 1 opens the user's own
            // lists.
            switch (which) {
                case 0:
                    startActivity(new Intent(getContext(), ShudanEditorActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getContext(), MyShudanActivity.class));
                    break;
            }
        });
        listDialog.show();

    }


}
