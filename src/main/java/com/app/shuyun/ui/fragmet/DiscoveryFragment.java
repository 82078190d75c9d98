package com.app.shuyun.ui.fragmet;

import com.app.shuyun.ui.base.BaseFragment;

// TODO placeholder until the tab is written
public class DiscoveryFragment extends BaseFragment {
    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }
}
