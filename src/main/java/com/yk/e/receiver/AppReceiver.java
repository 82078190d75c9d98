/*
 * Relays each received broadcast to the handler given at construction as a message with what 0 and
 * the Intent as obj, so handling happens on that handler's thread.
 */
package com.yk.e.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 下载进度广播，转给页面的 Handler（msg.obj 为广播的 Intent）
 */
public class AppReceiver extends BroadcastReceiver {
    final Handler handler;

    public AppReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Intent is passed unchanged; the receiving page reads its extras such as fileUrl,
        // progress or packageName.
        handler.obtainMessage(0, intent).sendToTarget();
    }
}
