/*
 * Shows a full-screen detail page for a promoted app whose ad request was handed over through
 * DownloadUtils.pendingRequests under the adID extra, and pushes it toward open, install or
 * download. onCreate takes and removes that request, fills the logo, name, summary and background,
 * then at once either launches the installed app, installs an already downloaded APK, or starts a
 * download through MainService. Two receivers are registered: one forwards download broadcasts to
 * downloadHandler, which relabels the button and may fill in packageName, and one logs package
 * installs. Tapping the detail layout repeats the open/install/download choice, and onDestroy
 * unregisters whatever was registered.
 */
package com.yk.e.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yk.e.device.ApkFileUtils;
import com.yk.e.device.ApkUtils;
import com.yk.e.device.DownloadUtils;
import com.yk.e.device.ImageLoader;
import com.yk.e.device.Logger;
import com.yk.e.device.ResourceUtils;
import com.yk.e.device.SystemUtils;
import com.yk.e.model.AdRequest;
import com.yk.e.model.FiioAdInfo;
import com.yk.e.receiver.AppReceiver;
import com.yk.e.service.MainService;

import java.io.File;

/**
 * APP推广应用详情页面
 */
public class AppDetailActivity extends BaseActivity {

    /**
     * Key into DownloadUtils.pendingRequests, taken from the adID extra; the entry is removed once
     * read, so a second page opened with the same id finds nothing.
     */
    protected String adId;
    protected FiioAdInfo adInfo;
    String sourceTag;
    /**
     * May start empty and be filled later, either from the downloaded APK file or from a download
     * broadcast carrying packageName; it is used for the installed check and for matching
     * ACTION_PACKAGE_ADDED.
     */
    String packageName;//App包名
    /**
     * Download URL from the apkUrl extra; it is also the key for the local file path, the
     * downloaded and downloading checks, and for filtering download broadcasts.
     */
    String apkUrl;

    RelativeLayout detailLayout;
    ImageView backgroundView, logoView, closeButton;
    TextView nameView, summaryView, downloadButton;
    AppReceiver installReceiver;
    BroadcastReceiver packageAddedReceiver;
    /**
     * Progress value that means the download is finished; a broadcast with progress 100 switches
     * the button to the install label instead of leaving 100%.
     */
    final int maxProgress = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentViewByName("main_activity_app_detail");
        Intent intent = getIntent();
        adId = intent.getStringExtra("adID");
        apkUrl = intent.getStringExtra("apkUrl");
        // If nothing is cached under adId, all setup below is skipped: views stay unbound and no
        // receivers are registered, which onDestroy handles through the null receiver fields.
        AdRequest adRequest = DownloadUtils.pendingRequests.get(adId);
        if (adRequest != null) {
            adInfo = adRequest.config;
            packageName = adInfo.packageName;
            sourceTag = adRequest.slotId;
            // 清除缓存实体类
            DownloadUtils.pendingRequests.remove(adId);
            // 初始化各个控件
            detailLayout = findViewByName("main_layout_detail");
            backgroundView = findViewByName("main_img_detail");
            logoView = findViewByName("main_img_detail_logo");
            nameView = findViewByName("main_txt_detail_name");
            summaryView = findViewByName("main_txt_detail_summary");
            closeButton = findViewByName("main_img_detail_close");
            downloadButton = findViewByName("main_btn_detail_download");
            // Any exception while filling views or choosing the action is only logged, and setup
            // still goes on to register the receivers.
            try {
                //Logo
                new ImageLoader().loadImage(this, adInfo.logoUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            logoView.setImageBitmap(bitmap);
                            logoView.setVisibility(View.VISIBLE);
                        } else {
                            logoView.setVisibility(View.GONE);
                        }
                    }
                });
                //App名称
                nameView.setText(adInfo.appName);
                if (!TextUtils.isEmpty(adInfo.appName)) {
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    nameView.setVisibility(View.GONE);
                }
                //App介绍
                summaryView.setText(adInfo.summary);
                if (!TextUtils.isEmpty(adInfo.summary)) {
                    summaryView.setVisibility(View.VISIBLE);
                } else {
                    summaryView.setVisibility(View.GONE);
                }
                //应用详情背景图片
                new ImageLoader().loadImage(this, adInfo.detailImageUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        backgroundView.setBackground(drawable);
                    }
                });
                // The local path is derived from apkUrl, the same key later passed to
                // isApkDownloaded and used for installApk.
                String filePath = ApkFileUtils.getFilePath(this, apkUrl);
                // When the ad gave no package name but the APK is already on disk, the name is
                // read from the file so the installed check can work; otherwise packageName stays
                // empty until a download broadcast supplies it.
                if (TextUtils.isEmpty(packageName)) {//如果包名不存在
                    if (new File(filePath).exists()) {//如果文件已存在，则直接通过文件路径取包名
                        packageName = ApkUtils.getApkPackageName(this, filePath);
                    }
                }
                // One action is chosen on open, in priority order: launch if installed, install if
                // the APK is downloaded, otherwise download unless the same URL is already
                // downloading, in which case only a toast is shown; the button label is set to
                // match.
                if (SystemUtils.isAppInstalled(this, packageName)) {
                    downloadButton.setText(ResourceUtils.getStringByName(this, "main_open_now"));
                    SystemUtils.launchApp(this, packageName);
                } else {
                    if (ApkFileUtils.isApkDownloaded(this, apkUrl)) {
                        downloadButton.setText(ResourceUtils.getStringByName(this, "main_install_now"));
                        ApkUtils.installApk(this, filePath);
                    } else {
                        downloadButton.setText(ResourceUtils.getStringByName(this, "main_downLoad_now"));
                        if (DownloadUtils.isDownloading(apkUrl)) {
                            Toast.makeText(this, ResourceUtils.getStringByName(this, "main_has_start_downLoad"), Toast.LENGTH_LONG).show();
                        } else {
                            startDownload();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            //注册下载广播
            installReceiver = new AppReceiver(downloadHandler);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadUtils.DOWNLOAD_ACTION);
            registerReceiver(installReceiver, intentFilter);
            //注册安装监听广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // ACTION_PACKAGE_ADDED carries the package as a package: URI, so without this data
            // scheme no broadcast would match the filter.
            filter.addDataScheme("package");
            packageAddedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        // For package:com.example.app the scheme-specific part is com.example.app;
                        // it is compared with the activity field, not with this local of the same
                        // name.
                        String packageName = uri.getSchemeSpecificPart();
                        Logger.log("zhazha", "AppDetailActivity 刚安装的APP包名：" + String.valueOf(packageName));
                        // A match is only logged; the button label is refreshed in onResume
                        // instead.
                        if (TextUtils.equals(AppDetailActivity.this.packageName, packageName)) {
                            Logger.log("zhazha", "AppDetailActivity 推广App已经安装：" + String.valueOf(packageName));
                        }
                    }
                }
            };
            registerReceiver(packageAddedReceiver, filter);
            //关闭页面
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            //app介绍面板
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemUtils.isAppInstalled(AppDetailActivity.this, packageName)) {
                        SystemUtils.launchApp(AppDetailActivity.this, packageName);
                        return;
                    }
                    if (ApkFileUtils.isApkDownloaded(AppDetailActivity.this, apkUrl)) {
                        String filePath = ApkFileUtils.getFilePath(AppDetailActivity.this, apkUrl);
                        ApkUtils.installApk(AppDetailActivity.this, filePath);
                    } else if (DownloadUtils.isDownloading(apkUrl)) {
                        Toast.makeText(AppDetailActivity.this, ResourceUtils.getStringByName(AppDetailActivity.this, "main_has_start_downLoad"), Toast.LENGTH_LONG).show();
                    } else {
                        startDownload();
                    }
                }
            };
            detailLayout.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the installer or the launched app re-checks install state and relabels
        // the button; other labels are left as they were.
        if (SystemUtils.isAppInstalled(this, packageName)) {
            downloadButton.setText(ResourceUtils.getStringByName(this, "main_open_now"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the page closes only through the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 广告信息缺失时未注册广播
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
        }
        if (packageAddedReceiver != null) {
            unregisterReceiver(packageAddedReceiver);
        }
    }

    /**
     * Hands the URL to MainService to download and shows the started toast; both callers check
     * isDownloading first so this page does not start the same URL twice.
     */
    final void startDownload() {
        MainService.startDownload(this, apkUrl);
        Toast.makeText(this, ResourceUtils.getStringByName(this, "main_start_downLoad"), Toast.LENGTH_LONG).show();
    }

    /**
     * Receives the broadcast Intent from AppReceiver as msg.obj. Intents with fileUrl are progress
     * or failure updates and are ignored unless they refer to this page's apkUrl; intents without
     * fileUrl may carry the package name of the downloaded APK, which then fills packageName.
     */
    Handler downloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            if (intent.hasExtra("fileUrl")) {
                String fileUrl = intent.getStringExtra("fileUrl");
                if (fileUrl != null && fileUrl.equals(apkUrl)) {
                    if (intent.hasExtra("progress")) {
                        // Progress is shown only while the URL is still reported as downloading;
                        // progress 42 shows 42%, and 100 equals maxProgress so the label becomes
                        // the install text.
                        if (DownloadUtils.isDownloading(fileUrl)) {
                            int progress = intent.getIntExtra("progress", 0);
                            downloadButton.setText(progress + "%");
                            if (progress == maxProgress) {
                                downloadButton.setText(ResourceUtils.getStringByName(AppDetailActivity.this, "main_install_now"));
                            }
                        }
                    } else if (intent.hasExtra("downLoadFail")) {
                        // A failure resets the label to the download text, so the next tap on the
                        // layout starts a fresh download.
                        downloadButton.setText(ResourceUtils.getStringByName(AppDetailActivity.this, "main_downLoad_now"));
                    }
                }
            } else {
                if (intent.hasExtra("packageName")) {
                    packageName = intent.getStringExtra("packageName");
                }
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

}
