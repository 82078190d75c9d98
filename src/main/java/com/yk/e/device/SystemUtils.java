/*
 * Small helpers: a shared random source, px-to-dp conversion, and checking, launching or opening
 * apps and URIs through intents.
 */
package com.yk.e.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Random;

public final class SystemUtils {
    static final Random random = new Random();

    /** A random number from 0 to max, both included. */
    public static int randomInt(int max) {
        // nextInt's bound is exclusive, hence the +1: max 2 gives 0, 1 or 2. A negative max makes
        // nextInt throw IllegalArgumentException.
        return random.nextInt(max + 1);
    }

    public static int pxToDip(Context context, int px) {
        // Adding 0.5 before truncating rounds to the nearest dp: 301 px at density 2.0 is 150.5,
        // and adding 0.5 gives 151.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            // An unknown package throws NameNotFoundException, which is reported as false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // When the package has no launch intent, nothing happens.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens the uri in whatever app handles it; false when none does. */
    public static boolean openUri(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
