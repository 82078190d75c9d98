/*
 * Stand-in for the JPush Android client's JCommonService (cn.jpush.android), which no registry serves:
 * a service that does nothing, since no push service runs here.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
