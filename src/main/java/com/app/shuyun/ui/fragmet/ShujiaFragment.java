package com.app.shuyun.ui.fragmet;

import androidx.fragment.app.Fragment;

import com.app.shuyun.event.NavigationPage;

import java.util.Arrays;
import java.util.List;

/**
 * 书架Tab：历史、书架，默认书架
 */
public class ShujiaFragment extends MainTabFragment {
    public static ShujiaFragment newInstance() {
        return new ShujiaFragment();
    }

    @Override
    NavigationPage page() {
        return NavigationPage.SHUJIA;
    }

    @Override
    List<Fragment> createPages() {
        return Arrays.asList(HistoryPageFragment.newInstance(), ShujiaPageFragment.newInstance());
    }

    @Override
    int firstPage() {
        // Opens on the bookshelf (index 1) rather than history. The first SwitchTabEvent carries
        // this index.
        return 1;
    }
}
