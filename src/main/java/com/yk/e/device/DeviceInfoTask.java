/*
 * Runs the device-info collection on whichever thread executes it, then posts the JSON as a
 * message to DeviceInfo's handler for delivery to the listener.
 */
package com.yk.e.device;

import android.os.Message;

import org.json.JSONObject;

final class DeviceInfoTask implements Runnable {
    final DeviceInfo info;

    DeviceInfoTask(DeviceInfo info) {
        this.info = info;
    }

    @Override
    public final void run() {
        JSONObject jsonObject = DeviceInfo.getDeviceInfo(info.context);
        Message message = info.handler.obtainMessage();
        message.obj = jsonObject;
        message.sendToTarget();
    }
}
