package com.app.shuyun.ui.activity;

import com.app.shuyun.ui.base.BaseCompatActivity;

// TODO placeholder until the screen is written
public class PaihangActivity extends BaseCompatActivity {
}
