/*
 * Shows the post list of one community board: the board name and id come from the intent extras
 * (empty strings when absent), the name becomes the action bar title, and a ShequPostFragment
 * built for that id fills fragmentLayout.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;

import com.app.shuyun.R;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.fragmet.ShequPostFragment;

/**
 * 社区一个版块的贴子列表，extras：title 版块名，id 版块 id
 */
public class PostListActivity extends BaseCompatActivity {
    String title = "";
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "");
            id = bundle.getString("id", "");
        }
        setActionBarTitle(title);
        // Restored by the fragment manager itself after a recreate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentLayout, ShequPostFragment.newInstance(id))
                    .commit();
        }
    }
}
