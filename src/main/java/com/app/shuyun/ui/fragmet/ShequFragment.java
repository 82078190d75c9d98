/*
 * Community tab container: answers the SHEQU navigation page and supplies the latest-posts page
 * and the category page as its two child pages.
 */
package com.app.shuyun.ui.fragmet;

import androidx.fragment.app.Fragment;

import com.app.shuyun.event.NavigationPage;

import java.util.Arrays;
import java.util.List;

/**
 * 社区Tab：新帖、分类
 */
public class ShequFragment extends MainTabFragment {
    public static ShequFragment newInstance() {
        return new ShequFragment();
    }

    @Override
    NavigationPage page() {
        return NavigationPage.SHEQU;
    }

    @Override
    List<Fragment> createPages() {
        return Arrays.asList(ShequLastFragment.newInstance(), ShequFenleiFragment.newInstance());
    }
}
