package com.app.shuyun.ui.fragmet;

import com.app.shuyun.ui.base.BaseFragment;

// TODO placeholder until the tab is written
public class ShujiaFragment extends BaseFragment {
    public static ShujiaFragment newInstance() {
        return new ShujiaFragment();
    }
}
