/*
 * Drives the reading-settings panel: page-turn mode tabs, volume-key paging tabs, background
 * colour radios, a seek bar, font-size and line-spacing steppers, and font buttons. initView loads
 * the current values from the ReadSettingManager singleton into the widgets, then installs
 * listeners. Each listener forwards the new value to SettingCallback, and most also store it in
 * ReadSettingManager. fontSize and textInterval are working copies that the steppers change one
 * step at a time. The font-size steppers only update the label and the callback; they do not store
 * the value here.
 */
package com.app.shuyun.ui.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shuyun.R;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.ui.widget.page.PageMode;
import com.app.shuyun.ui.widget.page.PageStyle;
import com.app.shuyun.utils.ScreenUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class ReadSettingHolder {
    public static final String TAG = "ReadSettingHolder";
    Context context;
    @BindView(R.id.segmentTabLayout)
    SegmentTabLayout segmentTabLayout;
    @BindView(R.id.KeydownTabLayout)
    SegmentTabLayout keydownTabLayout;
    @BindView(R.id.colorRadioGroup)
    RadioGroup colorRadioGroup;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.read_setting_tv_font)
    TextView mTvFontSize;

    @BindView(R.id.read_setting_tv_interval)
    TextView mTvInterval;

    /**
     * Font size in sp, converted from the stored pixel value in initView. The steppers keep it
     * within 1 to 41.
     */
    int fontSize;

    /**
     * Line spacing step, kept within 0 to 71 by the steppers.
     */
    int textInterval;
    ReadSettingManager mSettingManager = ReadSettingManager.getInstance();

    SettingCallback settingCallback;
    /**
     * Tab position p selects pageModes[p], so this order must match the tab labels set in
     * initView.
     */
    PageMode[] pageModes = {PageMode.SIMULATION, PageMode.COVER, PageMode.SCROLL, PageMode.NONE};


    public ReadSettingHolder(Context context, View view, SettingCallback settingCallback) {
        this.context = context;
        this.settingCallback = settingCallback;
        ButterKnife.bind(this, view);
        initView();
    }


    public void initView() {
        // The manager stores the text size in pixels, so it is converted to sp for display and
        // stepping.
        fontSize = ScreenUtils.pxToSp(mSettingManager.getTextSize());
        textInterval = mSettingManager.getTextInterval();
        mTvFontSize.setText(String.valueOf(fontSize));
        mTvInterval.setText(String.valueOf(textInterval));
        String[] tabs = new String[4];
        tabs[0] = "仿真";
        tabs[1] = "覆盖";
        tabs[2] = "滚动";
        tabs[3] = "无";

        segmentTabLayout.setTabData(tabs);
        // The initial tab comes from the stored PageMode's ordinal. It is set before the listener
        // exists, so restoring it fires no callback.
        segmentTabLayout.setCurrentTab(mSettingManager.getPageMode().ordinal());

        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The callback runs before the new mode is stored.
                settingCallback.onSetPageMode(pageModes[position]);
                mSettingManager.setPageMode(pageModes[position]);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        String[] tabs2 = new String[2];
        tabs2[0] = "开启音量键翻页";
        tabs2[1] = "关闭音量键翻页";

        keydownTabLayout.setTabData(tabs2);
        // A stored true selects tab 0, which enables volume-key paging. Tab 1 disables it, and
        // onTabSelect uses the same mapping.
        if (mSettingManager.getKeyDownMode()) {
            keydownTabLayout.setCurrentTab(0);
        } else {
            keydownTabLayout.setCurrentTab(1);
        }

        keydownTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    settingCallback.onSetKeydownMode(true);
                    mSettingManager.setKeyDownMode(true);
                } else {
                    settingCallback.onSetKeydownMode(false);
                    mSettingManager.setKeyDownMode(false);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Maps radio1 to radio7 onto BG_0 to BG_6. An unknown id falls back to BG_0. The style is
        // stored first and then forwarded.
        colorRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            PageStyle pageStyle = PageStyle.BG_0;
            switch (checkedId) {
                case R.id.radio1:
                    pageStyle = PageStyle.BG_0;
                    break;
                case R.id.radio2:
                    pageStyle = PageStyle.BG_1;
                    break;
                case R.id.radio3:
                    pageStyle = PageStyle.BG_2;
                    break;
                case R.id.radio4:
                    pageStyle = PageStyle.BG_3;
                    break;
                case R.id.radio5:
                    pageStyle = PageStyle.BG_4;
                    break;
                case R.id.radio6:
                    pageStyle = PageStyle.BG_5;
                    break;
                case R.id.radio7:
                    pageStyle = PageStyle.BG_6;
                    break;
            }
            mSettingManager.setPageStyle(pageStyle);
            settingCallback.onSetPageBgColor(pageStyle);
        });

        // The child index equals the stored PageStyle ordinal. This listener is already installed,
        // so checking a button that was not checked yet re-saves the style and calls
        // onSetPageBgColor.
        RadioButton radBtn = (RadioButton) colorRadioGroup.getChildAt(mSettingManager.getPageStyle().ordinal());
        radBtn.setChecked(true);

        // No initial progress is set here. The listener ignores fromUser, so programmatic progress
        // changes also store and forward a value.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 观察控制台Log日志
                Log.i("SeekBarActivity", "当前进度为：" + progress + "%");

                // Each progress step is worth 17, so progress 10 gives 170.
                int screen = progress * 17;
                mSettingManager.setPageScreen(screen);
                settingCallback.onSetPageScreen(screen);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("SeekBarActivity", "开始拖动");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("SeekBarActivity", "拖动停止");
            }
        });
    }

    @OnClick({R.id.addTextInterval, R.id.reduceTextInterval, R.id.read_setting_tv_font_minus, R.id.read_setting_tv_font_plus, R.id.font1, R.id.font2, R.id.font3})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.read_setting_tv_font_minus:  //少
                // Decrement stops at 1: from 2 it goes to 1, and at 1 the tap is ignored.
                if (fontSize == 1) {
                    return;
                }
                mTvFontSize.setText(String.valueOf(--fontSize));
                settingCallback.onSetPageTextSize(fontSize);
                break;
            case R.id.read_setting_tv_font_plus:  //多
                // The guard is strictly greater than 40, so 40 can still step to 41, and only 41
                // is blocked.
                if (fontSize > 40) {
                    return;
                }
                mTvFontSize.setText(String.valueOf(++fontSize));
                settingCallback.onSetPageTextSize(fontSize);
                break;
            case R.id.addTextInterval:
                // Same strict bound: 70 steps to 71, and 71 is the ceiling. The callback only gets
                // the direction, while the manager gets the new value.
                if (textInterval > 70) {
                    return;
                }
                textInterval++;

                settingCallback.onSetTextInterval(true);
                mTvInterval.setText(String.valueOf(textInterval));
                mSettingManager.setTextInterval(textInterval);
                break;

            case R.id.reduceTextInterval:
                // Stops at zero, so the spacing never goes negative.
                if (textInterval == 0) {
                    return;
                }
                textInterval--;
                settingCallback.onSetTextInterval(false);
                mTvInterval.setText(String.valueOf(textInterval));
                mSettingManager.setTextInterval(textInterval);
                break;
            // Each font button stores a fixed font key and then forwards the same key to the
            // callback.
            case R.id.font1:
                mSettingManager.setTextFont("xitong");
                settingCallback.onSetTextFont("xitong");
                break;
            case R.id.font2:
                mSettingManager.setTextFont("yhjt");
                settingCallback.onSetTextFont("yhjt");
                break;
            case R.id.font3:
                mSettingManager.setTextFont("fmsn");
                settingCallback.onSetTextFont("fmsn");
                break;
        }


    }


    /**
     * Implemented by the owner of this panel to apply each setting to the page view as it changes.
     */
    public interface SettingCallback {
        void onSetPageMode(PageMode pageMode);

        void onSetKeydownMode(boolean open);


        void onSetPageBgColor(PageStyle pageStyle);

        void onSetPageTextSize(int size);


        void onSetTextInterval(boolean add);

        void onSetPageScreen(int screen);

        void onSetTextFont(String font);

    }
}
