package com.app.shuyun.ui.fragmet;

import com.app.shuyun.ui.base.BaseFragment;

// TODO placeholder until the tab is written
public class ShuchengFragment extends BaseFragment {
    public static ShuchengFragment newInstance() {
        return new ShuchengFragment();
    }
}
