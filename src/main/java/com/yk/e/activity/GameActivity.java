/*
 * Same landing page as WebActivity, with setDisplayCutoutMode called once the base onCreate has
 * run.
 */
package com.yk.e.activity;

import android.os.Bundle;

/**
 * 小游戏广告页：全屏的落地页
 */
public class GameActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayCutoutMode();
    }
}
