/*
 * onCreate reads the uid, nickname and avatar URL from the Intent extras and sets the bar title.
 * initView then fills the header and builds three tabs, each given the same uid.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.base.BaseTabActivity;
import com.app.shuyun.ui.fragmet.PersonalCommentFragment;
import com.app.shuyun.ui.fragmet.PersonalPostFragment;
import com.app.shuyun.ui.fragmet.PersonalShujiaFragment;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他用户的主页：头像、昵称，下面是 TA 的评论、贴子和书架三个标签页
 */
public class PersonalActivity extends BaseTabActivity {
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.nickname)
    TextView nickname;

    List<BaseFragment> fragmentList;
    /**
     * Tab titles pair by index with fragmentList.
     */
    static final String[] titles = new String[]{"TA的评论", "TA的贴子", "TA的书架"};
    /**
     * The three fields default to empty strings, which stay when there are no extras or a key is
     * absent; the tabs then receive an empty uid.
     */
    String uid = "";
    String nickName = "";
    String avatarUrl = "";

    public void initView() {
        nickname.setText(nickName);
        // Glide loads the URL into the round view with the app's shared avatar options.
        Glide.with(this).load(avatarUrl).apply(App.glide_options_avatar).into(avatar);

        fragmentList = new ArrayList<>();
        fragmentList.add(PersonalCommentFragment.newInstance(uid));
        fragmentList.add(PersonalPostFragment.newInstance(uid));
        fragmentList.add(PersonalShujiaFragment.newInstance(uid));
        setData(fragmentList, titles);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Binding must follow setContentView and come before initView touches the nickname and
        // avatar views.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getString("uid", "");
            nickName = bundle.getString("nickName", "");
            avatarUrl = bundle.getString("avatar", "");
        }
        // An empty nickname gives a title of just "的主页".
        setActionBarTitle(nickName + "的主页");
        initView();
    }
}
