/*
 * Shows a tapped push notification. It reads the title, alert text and the JSON EXTRA string from
 * the intent extras, both when created and in onNewIntent when the running activity receives a new
 * intent. The extra fields are written one per line as "key：value".
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.ui.base.BaseCompatActivity;

/**
 * 推送消息：MyReceiver 把点开的通知的整个 JPush bundle 交过来，这里显示标题、内容和附加字段。
 */
public class PushmsgActivity extends BaseCompatActivity {
    TextView title;
    TextView contentText;
    TextView extra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushmsg);
        setActionBarTitle("消息通知");
        title = findViewById(R.id.title);
        contentText = findViewById(R.id.contentText);
        extra = findViewById(R.id.extra);
        show(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        show(intent);
    }

    private void show(Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras the views keep what they showed before.
        if (bundle == null) return;
        title.setText(bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        contentText.setText(bundle.getString("cn.jpush.android.ALERT"));
        // EXTRA 是 JSON 串，逐个字段显示为 "键：值"
        StringBuilder sb = new StringBuilder();
        String extraStr = bundle.getString("cn.jpush.android.EXTRA");
        if (extraStr != null && !extraStr.isEmpty()) {
            JSONObject json = JSON.parseObject(extraStr);
            for (String key : json.keySet()) {
                sb.append(key).append("：").append(json.getString(key)).append("\n");
            }
        }
        // trim drops the trailing newline; with no extra fields the text is empty.
        extra.setText(sb.toString().trim());
    }
}
