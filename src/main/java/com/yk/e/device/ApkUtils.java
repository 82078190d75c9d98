/*
 * Reads the package name from an APK file and hands an APK to the system installer, choosing a
 * content or file URI by Android version.
 */
package com.yk.e.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装包：读包名、调起安装
 */
public final class ApkUtils {

    public static String getApkPackageName(Context context, String filePath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, 0);
        // Null when the file can't be parsed as a package archive.
        return info == null ? null : info.packageName;
    }

    /** From N on the file goes through the app's FileProvider (authority: package name + ".fileprovider"). */
    public static void installApk(Context context, String filePath) {
        try {
            File file = new File(filePath);
            // getUriForFile throws if the host declares no provider with that authority or the
            // file lies outside its paths; the catch then only logs it.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context start the installer, and the read grant lets
            // the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
