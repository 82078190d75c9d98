/*
 * Handles a link that opens the app. MainActivity is always started first. The query parameters
 * type, id and time are then read from the intent's data. A matching link opens a book detail,
 * download or chapter-cache screen. That screen gets bookId and lastTime and runs with new-task
 * and clear-top flags. Every path ends with finish, so this screen never stays on the stack.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.LogUtil;

/**
 * @description:处理scheme跳转
 */
public class SchemeActivity extends BaseCompatActivity {

    private static final String TAG = "SchemeActivity";
    String type = "", time = "", bookid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every launch, before the link is inspected, whether or not a target
        // matches.
        startActivity(new Intent(this, MainActivity.class));
        Intent intent = getIntent();
        String sc = intent.getScheme();
        Uri data = intent.getData();
        if (data != null) {
            type = data.getQueryParameter("type");
            bookid = data.getQueryParameter("id");
            // time is not defaulted. If it is absent, null is passed on as lastTime.
            time = data.getQueryParameter("time");
            LogUtil.e(TAG, "===scheme=" + sc + ",type=" + type + ",bookid=" + bookid + ",time=" + time);
            // Missing parameters become empty strings so the equals checks below cannot fail. If
            // there is no data at all, all three keep their initial "" and the last branch just
            // closes.
            if (type == null) type = "";
            if (bookid == null) bookid = "";
        }

        // A target opens only for scheme "xiashu" with a non-empty id. type picks the screen:
        // cover for details, down for download, cache for caching chapters; anything else just closes.
        if (type.equals("cover") && !bookid.equals("") && "xiashu".equals(sc)) {
            LogUtil.e(TAG, "===scheme====" + " cover id:" + bookid + " time:" + time);
            Intent detailIntent = new Intent(this, BookDetailActivity.class);
            detailIntent.putExtra("bookId", bookid);
            detailIntent.putExtra("lastTime", time);
            // CLEAR_TOP drops any activities above an existing instance of the target in its task.
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(detailIntent);
            finish();
        } else if (type.equals("down") && !bookid.equals("") && "xiashu".equals(sc)) {
            LogUtil.e(TAG, "===scheme====" + " down id:" + bookid + " time:" + time);
            Intent detailIntent = new Intent(this, BookDownloadActivity.class);
            detailIntent.putExtra("bookId", bookid);
            detailIntent.putExtra("lastTime", time);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(detailIntent);
            finish();
        } else if (type.equals("cache") && !bookid.equals("") && "xiashu".equals(sc)) {
            LogUtil.e(TAG, "===scheme====" + " cache id:" + bookid + " time:" + time);
            Intent detailIntent = new Intent(this, CacheChapterActivity.class);
            detailIntent.putExtra("bookId", bookid);
            detailIntent.putExtra("lastTime", time);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(detailIntent);
            finish();
        } else {
            finish();
        }
    }
}
