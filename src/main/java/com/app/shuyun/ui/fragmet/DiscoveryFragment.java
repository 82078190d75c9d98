/*
 * Discovery tab container: answers the PAIHANG navigation page and supplies the ranking page and
 * the booklist page as its two child pages, labelled 发现 and 书单.
 */
package com.app.shuyun.ui.fragmet;

import androidx.fragment.app.Fragment;

import com.app.shuyun.event.NavigationPage;

import java.util.Arrays;
import java.util.List;

/**
 * 发现Tab：排行网站、书单
 */
public class DiscoveryFragment extends MainTabFragment {
    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    NavigationPage page() {
        return NavigationPage.PAIHANG;
    }

    @Override
    List<Fragment> createPages() {
        return Arrays.asList(PaihangPageFragment.newInstance("发现"), ShudanFragment.newInstance("书单"));
    }
}
