package com.app.shuyun.ui.activity;

import android.widget.TextView;

import com.app.shuyun.ui.base.BaseCompatActivity;

// TODO placeholder until the screen is written
public class GuanyuActivity extends BaseCompatActivity {
    TextView contentText;
}
