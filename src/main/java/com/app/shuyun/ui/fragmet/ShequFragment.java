package com.app.shuyun.ui.fragmet;

import com.app.shuyun.ui.base.BaseFragment;

// TODO placeholder until the tab is written
public class ShequFragment extends BaseFragment {
    public static ShequFragment newInstance() {
        return new ShequFragment();
    }
}
