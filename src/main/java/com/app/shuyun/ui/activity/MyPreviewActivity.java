package com.app.shuyun.ui.activity;

import com.previewlibrary.GPreviewActivity;

// TODO placeholder until the screen is written
public class MyPreviewActivity extends GPreviewActivity {
}
