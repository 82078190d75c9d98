/*
 * Book-city tab container: answers the SHUCHENG navigation page and builds two
 * ShuchengPageFragment pages, one with the "boy" argument and one with "girl", in that order.
 */
package com.app.shuyun.ui.fragmet;

import androidx.fragment.app.Fragment;

import com.app.shuyun.event.NavigationPage;

import java.util.Arrays;
import java.util.List;

/**
 * 书城Tab：男生、女生
 */
public class ShuchengFragment extends MainTabFragment {
    public static ShuchengFragment newInstance() {
        return new ShuchengFragment();
    }

    @Override
    NavigationPage page() {
        return NavigationPage.SHUCHENG;
    }

    @Override
    List<Fragment> createPages() {
        return Arrays.asList(ShuchengPageFragment.newInstance("boy"), ShuchengPageFragment.newInstance("girl"));
    }
}
