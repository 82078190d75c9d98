/*
 * Main screen of the app: a five-page ViewPager tied to a bottom navigation bar, with a segment
 * tab bar per page in a shared top bar, plus a side drawer of shortcuts and settings. Nothing is
 * set up in onCreate beyond view binding and EventBus registration. initView runs only once every
 * entry in permissions is held, either at once or after the EasyPermissions grant and
 * settings-screen round trips at the end of the class. Page, tab and layout changes travel as
 * EventBus events: the fragments receive SwitchPageEvent and SwitchLayoutManagerEvent, while this
 * activity handles SwitchTabEvent, SwitchNavigationEvent and BaseEvent to keep its own bars in
 * step. It also checks for a new app version, downloads the APK with a progress dialog and hands
 * it to the system installer.
 */
package com.app.shuyun.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.event.LayoutManagerType;
import com.app.shuyun.event.NavigationPage;
import com.app.shuyun.event.SwitchLayoutManagerEvent;
import com.app.shuyun.event.SwitchNavigationEvent;
import com.app.shuyun.event.SwitchPageEvent;
import com.app.shuyun.event.SwitchTabEvent;
import com.app.shuyun.model.bean.UserInfo;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.VersionResp;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.fragmet.DiscoveryFragment;
import com.app.shuyun.ui.fragmet.PersonalFragment;
import com.app.shuyun.ui.fragmet.ShequFragment;
import com.app.shuyun.ui.fragmet.ShuchengFragment;
import com.app.shuyun.ui.fragmet.ShujiaFragment;
import com.app.shuyun.ui.widget.IconFontTextView;
import com.app.shuyun.utils.FileUtils;
import com.app.shuyun.utils.SharedPreUtils;
import com.app.shuyun.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements the EasyPermissions callback interfaces so that results forwarded from
 * onRequestPermissionsResult come back to onPermissionsGranted, onPermissionsDenied and the
 * rationale handlers below.
 */
public class MainActivity extends BaseCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks  {

    private static final String TAG = "MultiDexApplication";

    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Created lazily by showDownloadProgress and reused for every later download; the download
     * callback updates and dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Handle of the running APK download, kept so a new download or a cancelled progress dialog
     * can stop it through Api.cancelRequest.
     */
    Disposable downloadDisposable;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.cacheSize)
    TextView cacheSizeTextView;
    @BindView(R.id.drawerVersionName)
    TextView drawerVersionName;
    @BindView(R.id.modeVal)
    TextView modeVal;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.drawerAvatar)
    CircleImageView drawerAvatar;
    @BindView(R.id.drawerNickname)
    TextView drawerNickname;
    @BindView(R.id.segmentTabShujia)
    SegmentTabLayout segmentTabShujia;
    @BindView(R.id.segmentTabShucheng)
    SegmentTabLayout segmentTabShucheng;
    @BindView(R.id.segmentTabPaihang)
    SegmentTabLayout segmentTabPaihang;
    @BindView(R.id.segmentTabShequ)
    SegmentTabLayout segmentTabShequ;
    @BindView(R.id.segmentTabYonghu)
    SegmentTabLayout segmentTabYonghu;

    @BindView(R.id.actionMenu)
    IconFontTextView actionMenu;
    @BindView(R.id.actionSearch)
    IconFontTextView actionSearch;
    @BindView(R.id.actionPublishPost)
    MaterialButton actionPublishPost;
    @BindView(R.id.newmsg)
    IconFontTextView newmsg;

    /**
     * Page order here must match navigationIdArr, segmentTitles and segments: index i is the same
     * page in all four.
     */
    List<Fragment> mFragments;

    /**
     * initView waits until every one of these is held, and the local TXT import in the action menu
     * checks the same set.
     */
    String[] permissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
    };

    /**
     * Used both for the startup request and for the TXT import request, so a grant from either one
     * arrives in the same onPermissionsGranted.
     */
    final int PERMISSION_CODE=11;
    /**
     * Request code given to the app-settings dialog; onActivityResult matches it to re-check
     * permissions when the user returns.
     */
    final int RC_SETTINGS_SCREEN=22;

    String rationale_setting="数据缓存需要存储权限,上传图片需要获取您的相机相册使用权限,请您开启权限";
    String rationale="数据缓存需要存储权限,上传图片需要获取您的相机相册使用权限,请您允许授权";

    String type="";
    String time="";
    String bookid="";


    /**
     * Maps a ViewPager page index to its bottom navigation item id; onPageSelected and the
     * SwitchNavigationEvent handler index into it, so the value used must stay in 0..4.
     */
    final int [] navigationIdArr = new int[]{R.id.navigation_shujia, R.id.navigation_shucheng, R.id.navigation_paihang, R.id.navigation_shequ, R.id.navigation_yonghu};

    String[] segmentShujiaTitles = new String[]{"历史", "书架"};
    String[] segmentShuchengTitles = new String[]{"男生", "女生"};
    String[] segmentPaihangTitles = new String[]{"发现", "书单"};
    String[] segmentShequTitles = new String[]{"新帖", "分类"};
    String[] segmentYonghuTitles = new String[]{"男生", "女生"};
    /**
     * Row i becomes the tab titles of segments[i] in initSwitcher; the rows for pages 1 and 4 hold
     * the same two titles, and the SwitchTabEvent handler keeps those two bars on the same tab.
     */
    String[][] segmentTitles = new String[][]{segmentShujiaTitles, segmentShuchengTitles, segmentPaihangTitles, segmentShequTitles, segmentYonghuTitles};
    /**
     * Null entries until initSwitcher runs, so changeActionBar and the SwitchTabEvent handler must
     * not be reached before it.
     */
    SegmentTabLayout[] segments = new SegmentTabLayout[5];

    /**
     * Binds views and registers for EventBus before the permission check, because checkPermissions
     * may call initView straight away and that uses the bound views and posts events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // All other setup waits here: initView runs from checkPermissions only when every
        // permission is already held; otherwise it runs from the grant callback.
        checkPermissions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 读取ANDROID_ID并保存
     *
     * @return ANDROID_ID
     */
    public String saveDeviceId() {
        String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("====DeviceId=====",androidId);
        // Stored under the "DeviceId" key so other code can read it from SharedPreUtils without
        // querying Settings again.
        SharedPreUtils.getInstance().putString("DeviceId",androidId);
        return  androidId;
    }

    /**
     * Order matters: initSwitcher fills segments before initFragment calls changeActionBar(0),
     * which reads every entry of that array.
     */
    public void initView(){
        saveDeviceId();
        initDrawerLayout();
        initSwitcher();
        initFragment();
        initBottomNavigation();
        // The update check runs on each startup and again from the drawer's version item.
        checkUpdate(MainActivity.this);
        drawerVersionName.setText(Api.getInstance().getVersionName(MainActivity.this));
        setUserData();
        getMsg();
        initJPush();
        //上报推送ID，并保存返回的广告时间配置
        Api.getInstance().putDeviceId(JPushInterface.getRegistrationID(this), new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // The response is expected to hold an "updeviceid" object whose integer fields are
                // copied one-to-one into SharedPreUtils under the same key names.
                JSONObject json = JSON.parseObject(response).getJSONObject("updeviceid");
                Log.e("====ad time1=====", String.valueOf(json));
                // fastjson's getIntValue gives 0 for a missing key, so an absent setting is stored
                // as 0, not left unchanged.
                SharedPreUtils.getInstance().putInt("readad",json.getIntValue("readad"));
                SharedPreUtils.getInstance().putInt("readadtime",json.getIntValue("readadtime"));
                SharedPreUtils.getInstance().putInt("chapteradtime",json.getIntValue("chapteradtime"));
                SharedPreUtils.getInstance().putInt("voiceadtime",json.getIntValue("voiceadtime"));
                SharedPreUtils.getInstance().putInt("cachechaptertime",json.getIntValue("cachechaptertime"));
                SharedPreUtils.getInstance().putInt("downadtime",json.getIntValue("downadtime"));
                SharedPreUtils.getInstance().putInt("kaiping",json.getIntValue("kaiping"));
                Log.e("====ad time2=====", String.valueOf(json.getIntValue("readad")));
                Log.e("====ad time3=====", String.valueOf(json.getIntValue("readadtime")));
                Log.e("====ad time4=====", String.valueOf(SharedPreUtils.getInstance().getInt("readad",7)));
            }
        });
        //首次启动时记录注册时间
        if (ReadSettingManager.getInstance().getRegTime() == 0) {
            ReadSettingManager.getInstance().setRegTime(System.currentTimeMillis());
            Log.e("====REGTIME=====", String.valueOf(System.currentTimeMillis()));
        }
        Log.e("====REGTIME=====", String.valueOf(ReadSettingManager.getInstance().getRegTime()));
        // The push registration id is saved locally as well as sent to the server in putDeviceId
        // above.
        SharedPreUtils.getInstance().putString("JPushId", JPushInterface.getRegistrationID(this));//JPush推送ID
    }
    private void initJPush() {
        // 初始化 JPush
        JPushInterface.init(getApplicationContext());
        Log.e("====JPushInterface=====", "relogin!");
    }
    public void initDrawerLayout() {
        // Only onDrawerOpened does anything; refreshing the mode label there means it reflects any
        // theme switch made since the drawer was last shown.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                modeVal.setText(App.getModeVal());
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Measures the app cache directory and shows it in the drawer; it is only called after
     * clearCache, so the label is filled only once a clear has run.
     */
    private void showCacheSize() {
        long cacheSize = FileUtils.getFolderSize(MainActivity.this.getCacheDir());
        String cacheSizeVal = FileUtils.getFormatSize(cacheSize);
        cacheSizeTextView.setText(cacheSizeVal);
    }

    public void initFragment() {
        mFragments = new ArrayList<>();
        mFragments.add(ShujiaFragment.newInstance());
        mFragments.add(ShuchengFragment.newInstance());
        mFragments.add(DiscoveryFragment.newInstance());
        mFragments.add(ShequFragment.newInstance());
        mFragments.add(PersonalFragment.newInstance());
        // A limit equal to the page count (5) keeps every fragment alive while pages are swiped,
        // so none is destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar and the top bar in step with swipes, using the shared index
                // order of navigationIdArr and segments.
                navigation.setSelectedItemId(navigationIdArr[position]);
                changeActionBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected does not fire for the first page, so the top bar is set for page 0 by
        // hand.
        changeActionBar(0);
    }

    public void initBottomNavigation() {
        // Returning true marks the item selected; an id outside the five cases returns false and
        // leaves the selection unchanged.
        navigation.setOnNavigationItemSelectedListener((@NonNull MenuItem item) -> {
            switch (item.getItemId()) {
                case R.id.navigation_shujia:
                    // Picking the first item also posts events that move the shelf page to tab 1,
                    // the second title in segmentShujiaTitles, on both the fragment and this
                    // activity's tab bar.
                    EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, 1));
                    EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHUJIA, 1));
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_shucheng:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_paihang:
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.navigation_shequ:
                    viewPager.setCurrentItem(3);
                    return true;
                case R.id.navigation_yonghu:
                    viewPager.setCurrentItem(4);
                    return true;
            }
            return false;
        });
    }

    public void initSwitcher() {
        segments[0] = segmentTabShujia;
        segments[1] = segmentTabShucheng;
        segments[2] = segmentTabPaihang;
        segments[3] = segmentTabShequ;
        segments[4] = segmentTabYonghu;

        // Each bar gets its titles from the row with the same index and a listener that decides
        // the target from the ViewPager's current page, not from which bar fired.
        for (int i = 0; i < segments.length; i++) {
            segments[i].setTabData(segmentTitles[i]);
            segments[i].setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {

                    // For example, picking tab 1 while page 2 is shown posts
                    // SwitchPageEvent(PAIHANG, 1) to that page's fragment.
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, position));
                            break;
                        case 1:
                            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUCHENG, position));
                            break;
                        case 2:
                            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.PAIHANG, position));
                            break;
                        case 3:
                            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHEQU, position));
                            break;
                        // On the fifth page a tab pick selects the second navigation item, which
                        // moves the ViewPager to page 1, and then posts the event for that page.
                        case 4:
                            navigation.setSelectedItemId(R.id.navigation_shucheng);
                            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUCHENG, position));
                            break;
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }
    }

    @OnClick(R.id.avatar)
    public void actionClick(View v) {
        // Opens the drawer from the start edge, so it slides in from the left in left-to-right
        // layouts.
        if (v.getId() == R.id.avatar) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @OnClick(R.id.actionSearch)
    public void searchTap() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    @OnClick(R.id.actionMenu)
    public void menuTap() {
        showActionMenuList();
    }

    @OnClick(R.id.actionPublishPost)
    public void toPublish() {
        startActivity(new Intent(this, PublishPostActivity.class));
    }

    /**
     * The item index decides the action: 0 and 1 post a layout switch for the shelf list, 2 opens
     * the TXT import, and 3 opens shelf management.
     */
    public void showActionMenuList() {
        String[] items = new String[]{"列表视图", "九宫格视图", "导入本地TXT", "整理书架"};

        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setItems(items, (dialog, which) -> {
            ToastUtils.show(items[which]);
            switch (which) {
                case 0:
                    EventBus.getDefault().post(new SwitchLayoutManagerEvent(LayoutManagerType.LINEAR_LAYOUT));
                    break;
                case 1:
                    EventBus.getDefault().post(new SwitchLayoutManagerEvent(LayoutManagerType.GRID_LAYOUT));
                    break;
                case 2:
                    // The import screen opens only when all permissions are held; otherwise a
                    // request is made with PERMISSION_CODE, and its result arrives in
                    // onPermissionsGranted or onPermissionsDenied.
                    if (EasyPermissions.hasPermissions(this, permissions)) {
                        startActivity(new Intent(this, FileSystemActivity.class));
                    } else {
                        EasyPermissions.requestPermissions(this, "导入本地小说需要访问您的存储空间", PERMISSION_CODE, permissions);
                    }
                    break;
                case 3:  //整理书架
                    Intent it = new Intent(this, ZhengliActivity.class);
                    startActivity(it);
                    break;
            }
        });
        listDialog.show();
    }

    /**
     * Shows only the tab bar of page idx and sets the action buttons for that page; for example
     * idx 3 shows segments[3], hides the menu and search buttons and shows the publish button,
     * while idx 0 shows the menu and search buttons and hides publish.
     */
    public void changeActionBar(int idx) {
        for (int i = 0; i < segments.length; i++) {
            if (i == idx) {
                segments[i].setVisibility(View.VISIBLE);
            } else {
                segments[i].setVisibility(View.GONE);
            }
        }
        actionMenu.setVisibility(idx == 0 ? View.VISIBLE : View.GONE);
        actionSearch.setVisibility(idx == 3 ? View.GONE : View.VISIBLE);
        actionPublishPost.setVisibility(idx == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Items that end in break close the drawer at the bottom; the cases that return leave it open:
     * a dialog item, the login check and the version item.
     */
    @OnClick({R.id.drawerYijian, R.id.drawerYejian, R.id.drawerHuancun, R.id.drawerBangzhu, R.id.drawerBanben, R.id.drawerFaxian, R.id.drawerFenxiang, R.id.drawerShudan, R.id.drawerShujia, R.id.drawerUser, R.id.drawerLishi, R.id.drawerXiaoxi})
    public void drawerItemClick(View v) {
        switch (v.getId()) {
            case R.id.drawerLishi:
                EventBus.getDefault().post(new SwitchNavigationEvent(0));
                EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHUJIA, 0));
                EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, 0));
                break;
            case R.id.drawerShujia:
                EventBus.getDefault().post(new SwitchNavigationEvent(0));
                EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHUJIA, 1));
                EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, 1));
                break;
            case R.id.drawerShudan:
                // A uid of 0 means no user is signed in; the drawer stays open and the list screen
                // is not started.
                if (Api.getInstance().getUID() == 0) {
                    ToastUtils.show("请先登录");return;
                }
                startActivity(new Intent(this, MyShudanActivity.class));
                break;
            case R.id.drawerUser:
                // This case always returns: the login screen opens only when no user is signed in,
                // and a signed-in user gets no action.
                if (Api.getInstance().getUID() == 0) {
                    startActivity(new Intent(this, LoginByCodeActivity.class));
                }return;
            case R.id.drawerYejian:
                //重置fragment初始化状态
                EventBus.getDefault().postSticky(new BaseEvent(0, "fragment初始化状态重置"));
                // The label read here names the mode to switch to, so it is read before
                // App.switchTheme and then flipped to name the opposite mode.
                String nightMode = App.getModeVal();
                ToastUtils.show("切换至2:" + nightMode);
                App.switchTheme();
                // For example, when the label reads "夜间模式" the app switches to night mode and the
                // label becomes "日间模式"; otherwise day mode is set and the label returns to "夜间模式".
                if ("夜间模式".equalsIgnoreCase(nightMode)) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    App.setModeVal("日间模式");
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    App.setModeVal("夜间模式");
                }
                break;
            case R.id.drawerYijian:
                startActivity(new Intent(this, JianyiActivity.class));
                break;
            case R.id.drawerBangzhu:
                startActivity(new Intent(this, BangzhuActivity.class));
                break;
            case R.id.drawerFaxian:
                startActivity(new Intent(this, DiscoveryActivity.class));
                break;
            case R.id.drawerHuancun:
                clearCache();
                return;

            case R.id.drawerBanben:
                ToastUtils.show("当前版本:" + drawerVersionName.getText());
                checkUpdate(this);
                return;
            case R.id.drawerFenxiang:
                shareApp();
                return;
            case R.id.drawerXiaoxi:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            default:
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Receives tab changes posted by the fragments and by this activity, and moves only the
     * matching top tab bar, without posting further events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchTabEvent event) {
        switch (event.page) {
            case SHUJIA:
                segments[0].setCurrentTab(event.currentPosition);
                break;
            // Pages 1 and 4 share the same two titles, so both bars move together for SHUCHENG and
            // for YONGHU.
            case SHUCHENG:
                segments[1].setCurrentTab(event.currentPosition);
                segments[4].setCurrentTab(event.currentPosition);
                break;
            case PAIHANG:
                segments[2].setCurrentTab(event.currentPosition);
                break;
            case SHEQU:
                segments[3].setCurrentTab(event.currentPosition);
                break;
            case YONGHU:
                segments[4].setCurrentTab(event.currentPosition);
                segments[1].setCurrentTab(event.currentPosition);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchNavigationEvent event) {
        // The event's position indexes navigationIdArr, so it must be 0..4; selecting the item
        // runs the navigation listener, which moves the ViewPager.
        navigation.setSelectedItemId(navigationIdArr[event.targetNavigationPosition]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Actions are matched on exact strings posted elsewhere as BaseEvent; any other action is
        // ignored here.
        switch (event.getAction()) {
            case "重新加载用户信息":
                setUserData();
                break;
            case "阅读消息通知":
                newmsg.setVisibility(View.INVISIBLE);
                break;
            default:break;
        }
    }

    /**
     * Shows the share layout in a dialog whose only button copies the app link to the clipboard as
     * plain text.
     */
    private void shareApp() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setView(v);
        builder.setCancelable(true);
        builder.setPositiveButton("复制链接", (dialog, which) -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", "https://www.novel-app.example");
            cm.setPrimaryClip(mClipData);
            ToastUtils.show("复制链接");
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reads the user stored by Api, so after login or logout another screen posts the "重新加载用户信息"
     * BaseEvent to refresh the two avatars and the nickname.
     */
    public void setUserData() {
        UserInfo userInfo = Api.getInstance().getSpUserInfo();
        // A user counts as signed in only when the stored object exists and has a non-null id;
        // otherwise the default avatar and the login prompt are shown.
        if (userInfo != null && userInfo.id != null) {
            String avatarUrl = userInfo.avatar;
            Glide.with(this).load(avatarUrl).apply(App.glide_options_myavatar).into(avatar);
            Glide.with(this).load(avatarUrl).apply(App.glide_options_myavatar).into(drawerAvatar);
            drawerNickname.setText(userInfo.nickname);
        } else {
            avatar.setImageResource(R.mipmap.user_avatar);
            drawerAvatar.setImageResource(R.mipmap.user_avatar);
            drawerNickname.setText("点击登录");
        }
    }

    /**
     * Compares the server's last message update time with the last time the user read messages to
     * decide whether to show the new-message marker.
     */
    private void getMsg() {
        Api.getInstance().getMsg(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                String lastupdate = JSON.parseObject(response).getString("lastupdate");
                String lastReadMsgTime = SharedPreUtils.getInstance().getString("lastReadMsgTime");
                // An empty stored value means messages were never read, so a fixed early timestamp
                // is used and any server time after it counts as new.
                if ("".equals(lastReadMsgTime)) {
                    lastReadMsgTime= "2019-10-01 00:00:00";
                }

                // A plain string comparison: it orders times correctly only while both use the
                // same fixed-width "yyyy-MM-dd HH:mm:ss" form, as the fallback does.
                boolean isNewMsg = lastupdate.compareTo(lastReadMsgTime) > 0;

                if (isNewMsg) {
                    ToastUtils.show("左侧栏有新的消息，请查收！");
                    newmsg.setVisibility(View.VISIBLE);
                }else{
                    newmsg.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * 再按一次退出程序
     */
    private long mBackPressedTime = 0;
    /**
     * mBackPressedTime starts at 0, so the first press always shows the hint; for example a press
     * at 10000 ms is stored, a second at 11500 ms (gap 1500) exits, and one at 12500 ms (gap 2500)
     * shows the hint again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if ((now - mBackPressedTime) > 2000) {
            ToastUtils.show("再按一次退出程序");
            mBackPressedTime = now;
        } else {//两秒内连按才是真正的退出操作
            super.onBackPressed();
            // System.exit ends the whole process after the activity finishes, not just this
            // screen.
            System.exit(0);
        }
    }
    /**
     * Asks for confirmation first; only the confirm button clears the cache, and "取消" just
     * dismisses the dialog.
     */
    private void clearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认清除缓存？");
        builder.setCancelable(true);
        builder.setPositiveButton("确认", (dialog, which) -> {
            FileUtils.clearAllCache(this);
            // Re-measures after clearing so the drawer's cache label shows the new size.
            showCacheSize();
            ToastUtils.show("清理完成");
        });
        builder.setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Asks the primary source for the latest version; a status of "1" means an update is offered,
     * and any request error retries against the other source via checkNewUpdate.
     */
    public void checkUpdate(Context context) {
        Api.getInstance().getAppVersion(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                VersionResp version = JSON.parseObject(response, VersionResp.class);
                // Any status other than "1", including null, shows nothing.
                if ("1".equals(version.getStatus())) {
                    //这里来检测版本是否需要更新
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage(version.getContent());
                    builder.setCancelable(true);
                    builder.setPositiveButton("更新",(dialog, which) -> {
                        // The version fields become the APK file name in downloadApk, so the same
                        // version always maps to the same file.
                        downloadApk(version.getDownload(), version.getVersionname(), version.getVersioncode(), version.getToday(), context);
                    });
                    // Declining the update ends the process, so the app cannot be used without
                    // updating.
                    builder.setNegativeButton("取消", (dialog, which) -> {
                        System.exit(0);
                    });
                    AlertDialog alertDialog = builder.create();
                    // The dialog-level setting overrides the builder's setCancelable(true), so
                    // back presses and outside taps cannot dismiss it; only a button can.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }

            @Override
            public void onError(ApiException e) {
                // The fallback check runs only on an error, not when the first source answers with
                // a status other than "1".
                checkNewUpdate(context);
            }
        });
    }

    /**
     * Same dialog flow as checkUpdate but against the other source; it defines no onError of its
     * own.
     */
    private void checkNewUpdate(Context context) {
        Api.getInstance().getAppVersionBySwitchSource(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                VersionResp version = JSON.parseObject(response, VersionResp.class);
                if ("1".equals(version.getStatus())) {
                    //这里来检测版本是否需要更新
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage(version.getContent());
                    builder.setCancelable(true);
                    builder.setPositiveButton("更新", (dialog, which) -> {
                        downloadApk(version.getDownload(), version.getVersionname(), version.getVersioncode(), version.getToday(), context);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {
                        System.exit(0);
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Builds the target path from the version fields, makes sure the folder exists, cancels any
     * earlier download, shows progress, and installs the file when it completes.
     */
    public void downloadApk(String url, String ver,String code, String today, Context context) {
        // For example ver "2.0", code "20" and today T give "xiashu-2.0-20_T.apk".
        String fileName = "xiashu-" + ver +"-"+ code + "_" + today +  ".apk";
        // Saved under the external storage root, which is why WRITE_EXTERNAL_STORAGE is part of
        // the required permissions.
        String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiashu/download/";
        File appdir = new File(downloadPath);
        File appfile = new File(downloadPath + fileName);
        if (!appdir.exists()) {
            appdir.mkdirs();
        }
        if (appfile.exists()) {
            installApk(downloadPath + fileName);
        }
        // Only one download runs at a time: a second tap on update stops the earlier request
        // before starting a new one.
        if (downloadDisposable != null) {
            Api.getInstance().cancelRequest(downloadDisposable);
        }
        // Show the dialog before starting the request so the first progress update has a dialog to
        // set.
        showDownloadProgress(context);
        // Written under a temporary name that becomes the real one only once complete, so a
        // download cut short is never taken for the package above.
        downloadDisposable = Api.getInstance().doDownload(url, downloadPath, fileName + ".tmp", new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // Multiplying in long before the cast keeps large files from overflowing;
                        // for example 5,000,000 of 10,000,000 bytes gives 50, and an unknown
                        // length (0 or less) shows 0.
                        int progress = contentLength > 0 ? (int) (100 * bytesRead / contentLength) : 0;
                        progressDialog.setProgress(progress);
                        // The dialog closes as soon as the count reaches 100, before onComplete
                        // renames and installs the file.
                        if (progress==100) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(String path) {
                        // The path passed back points at the finished temporary file, which takes
                        // the final name expected by downloadApk before the installer is started.
                        new File(path).renameTo(appfile);
                        installApk(appfile.getPath());
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show("下载失败:" + e.getMessage());
                    }
                });
    }

    /**
     * Hands the APK to the system package installer and then ends this app's process, so nothing
     * after the install call in this app runs.
     */
    public void installApk(String filePath) {
        File file = new File(filePath);
        Log.e("===getPackageName====",getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 包名 + ".fileprovider" 即清单文件中配置的authorities
            Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // Killing the process right after starting the installer lets the package be replaced
        // without this app still running.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Progress dialog for the APK download; cancelling it with the back key also cancels the
     * download request.
     */
    public void showDownloadProgress(Context context) {
        // Built only once and bound to the first context passed in; later calls reuse it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("下载中..");
            progressDialog.setOnCancelListener((dialog) -> {
                //取消下载
                if (downloadDisposable != null) {
                    Api.getInstance().cancelRequest(downloadDisposable);
                }
            });
        }
        // Reset on each show so a reused dialog does not start from the previous download's value.
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    // ====读文件授权使用 EasyPermissions

    /**
     * easypermissions permission
     */
    private void checkPermissions() {
        // Requests everything in permissions at once, showing the rationale text first; the
        // outcome is delivered through onRequestPermissionsResult to the callbacks below.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, PERMISSION_CODE, permissions)
                    .setRationale(rationale)
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .build());
        } else {
            // All permissions already held, so setup proceeds without a request.
            initView();
        }
    }

    /**
     * Forwarding to EasyPermissions is what triggers onPermissionsGranted and onPermissionsDenied
     * for this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.e("=====获得权限====", JSON.toJSONString(perms));
        // Some may still be refused (onPermissionsDenied asks again): set up once, when all are held.
        if (EasyPermissions.hasPermissions(this, permissions)) initView();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //开启设置
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // When the user has chosen never to be asked again, the system dialog can no longer
            // appear, so the app's settings screen is offered with RC_SETTINGS_SCREEN and the
            // check runs again in onActivityResult on return.
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setRationale(rationale_setting)
                    .setRequestCode(RC_SETTINGS_SCREEN)
                    .build().show();
            ToastUtils.show("请授权");
        } else {
            // Otherwise the request is made again at once, so the user keeps being asked until
            // they grant the permissions or choose never to be asked.
            checkPermissions();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        ToastUtils.show("同意权限");
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        ToastUtils.show("拒绝权限");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the app-settings screen re-runs the check, which calls initView if the
        // user granted everything there.
        if (requestCode == RC_SETTINGS_SCREEN) {
            checkPermissions();
        }
    }

}
