/*
 * Reads device traits: an emulator guess from Build strings, the Android id, the default user
 * agent and the active network type.
 */
package com.yk.e.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
final class DeviceUtil {

    static boolean isSimulator(Context context) {
        // True as soon as any one of the fingerprint, model or hardware markers matches.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String getUserAgent() {
        // Empty when the http.agent property is unset.
        return System.getProperty("http.agent", "");
    }

    /** "wifi", "mobile", the type name of another network, or "none". */
    static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase();
        } catch (Exception e) {
            // Any exception, such as a SecurityException without the network-state permission,
            // also gives "none".
            return "none";
        }
    }
}
