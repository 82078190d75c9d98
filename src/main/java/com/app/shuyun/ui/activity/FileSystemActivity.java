/*
 * Import screen built on BaseTabActivity with two tabs: a scan for local books and a browser of
 * the phone's folders.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;

import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.base.BaseTabActivity;
import com.app.shuyun.ui.fragmet.FileCategoryFragment;
import com.app.shuyun.ui.fragmet.LocalBookFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地导入
 */
public class FileSystemActivity extends BaseTabActivity {

    private static final String TAG = "FileSystemActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("本地导入");
        // Titles are matched to fragments by position, so both arrays must stay in the same order.
        String[] pageTitles={"智能扫描","手机目录"};
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new LocalBookFragment());
        fragmentList.add(new FileCategoryFragment());
        setData(fragmentList,pageTitles);

    }

}
