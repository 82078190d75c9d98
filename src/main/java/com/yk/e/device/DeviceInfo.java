/*
 * Builds a JSON description of the device (OS level, emulator flag, identifiers, screen metrics,
 * user agent, network and carrier) and nests it under "phoneInfo" in a base request object from
 * AdReporter. The handler field passes each message's object to the ArgsListener, and
 * DeviceInfoTask runs the collection and posts the result through that handler, so the listener
 * gets the JSON on the handler's thread. Telephony values are read only below Android Q, and from
 * M onward only when READ_PHONE_STATE is granted.
 */
package com.yk.e.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yk.e.model.ArgsListener;

import org.json.JSONObject;

public final class DeviceInfo {
    Context context;
    /**
     * The no-Looper Handler constructor binds to the Looper of the thread that constructs
     * DeviceInfo, so that thread must have one. The callback field is read when a message arrives,
     * not when the handler is created. Returning false lets the handler's default handling run as
     * well.
     */
    Handler handler = new Handler(msg -> {
        this.callback.onEvent(msg.obj);
        return false;
    });
    ArgsListener callback;

    public DeviceInfo(Context context, ArgsListener onEventListener) {
        this.context = context;
        this.callback = onEventListener;
    }

    /**
     * Any exception while collecting is logged and swallowed, so phoneInfo keeps only the keys put
     * before the failure and the method still returns a result.
     */
    static JSONObject getDeviceInfo(Context context) {
        JSONObject result;
        JSONObject phoneInfo = new JSONObject();
        try {
            phoneInfo.put("phoneSDKVersion", Build.VERSION.SDK_INT);
            phoneInfo.put("isSimulator", DeviceUtil.isSimulator(context) ? 1 : 0);
            phoneInfo.put("sdkVersion", DownloadUtils.sdkVersion);
            String imsi, imei;
            phoneInfo.put("androidId", DeviceUtil.getAndroidId(context));
//            开始获取电话相关信息
            imei = LocalStorage.getValue(context, "imei", "");
            if (TextUtils.isEmpty(imei)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // From Q on getDeviceId is never called. Between M and P it needs the runtime
                // permission. Below M it is called directly because permissions are granted at
                // install.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                                == PackageManager.PERMISSION_GRANTED) {
                            imei = telephonyManager.getDeviceId();
                        }
                    } else {
                        imei = telephonyManager.getDeviceId();
                    }
                }
                if (!TextUtils.isEmpty(imei))
                    LocalStorage.putValue(context, "imei", imei);
            }
            phoneInfo.put("imei", imei);
            // The IMSI follows the same version and permission gates as the IMEI but is not
            // cached, so it is "" whenever a gate blocks it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //                        有读取电话状态的权限
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        imsi = telephonyManager.getSubscriberId();
                    } else {
                        imsi = "";
                    }
                } else {
                    imsi = telephonyManager.getSubscriberId();
                }
            } else {
                imsi = "";
            }
            phoneInfo.put("imsi", imsi);
            phoneInfo.put("system", 1);
            phoneInfo.put("macAddress", MacUtil.getMacAddress(context));
            phoneInfo.put("phoneModel", Build.MODEL);
            phoneInfo.put("brand", Build.BRAND);
            phoneInfo.put("sw", ScreenUtil.getScreenWidth(context));
            phoneInfo.put("sh", ScreenUtil.getScreenHeight(context));
            // The "w" and "h" values are pixel sizes divided by scaledDensity and truncated: for
            // example, 1080 px at 3.0 gives 360.
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            phoneInfo.put("w", (int) (ScreenUtil.getScreenWidth(context) / scaledDensity));
            phoneInfo.put("h", (int) (ScreenUtil.getScreenHeight(context) / scaledDensity));
            phoneInfo.put("deny", context.getResources().getDisplayMetrics().densityDpi);
            phoneInfo.put("dpi", context.getResources().getDisplayMetrics().density);
            phoneInfo.put("systemVersion", Build.VERSION.RELEASE);
            // The masked screenLayout size bucket counts as a tablet (2) when it is LARGE or
            // XLARGE; SMALL, NORMAL and UNDEFINED give 1.
            boolean isTab = (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            phoneInfo.put("deviceType", isTab ? 2 : 1);
            // This also writes the shared static DownloadUtils.userAgent, so other readers see the
            // value from the most recent call.
            DownloadUtils.userAgent = DeviceUtil.getUserAgent();
            phoneInfo.put("ua", DownloadUtils.userAgent);
            phoneInfo.put("manufacturer", Build.MANUFACTURER);
            phoneInfo.put("netType", DeviceUtil.getNetType(context));
            String carrier;
            // The carrier is "-1" from Q on and the SIM operator code below Q. On M through P
            // without the permission it is the fixed value "46009".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                carrier = "-1";
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //                        有读取电话状态的权限
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        carrier = telephonyManager.getSimOperator();
                    } else {
                        carrier = "46009";
                    }
                } else {
                    carrier = telephonyManager.getSimOperator();
                }
            }
            phoneInfo.put("carrier", carrier);
            // Landscape maps to 0, and every other orientation, including undefined, maps to 1.
            phoneInfo.put("orientation", context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1);
//            手机信息放入 phoneInfo
        } catch (Exception e) {
            Logger.logException(e);
        }
//        单次请求模型定义，将手机信息放进去
        result = AdReporter.getInstance().buildBaseJson();
        try {
            result.put("phoneInfo", phoneInfo);
        } catch (Exception e) {
            Logger.logException(e);
        }
//        返回单次请求的模型，装有手机信息
        return result;
    }
}
