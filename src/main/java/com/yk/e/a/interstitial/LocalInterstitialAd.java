/*
 * Shows an in-house interstitial described by adInfo in a dialog, either as a muted video or as an
 * image. loadAd fails at once if the advertised package is installed. Otherwise it downloads the
 * video file or loads the detail image, and reports loaded when the file exists or the bitmap is
 * non-null. show inflates the layout, opens the dialog, reports it shown, then plays the video
 * from its local path or sets the bitmap as background. A tap on the ad closes the dialog and acts
 * by adInfo.type, while the back key and the close button release the player and report close.
 */
package com.yk.e.a.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.yk.e.AdManager;
import com.yk.e.activity.AppDetailActivity;
import com.yk.e.activity.WebActivity;
import com.yk.e.callBack.MainInterstitialAdCallBack;
import com.yk.e.device.ApkFileUtils;
import com.yk.e.device.DownloadUtils;
import com.yk.e.device.ImageLoader;
import com.yk.e.device.Logger;
import com.yk.e.device.ResourceUtils;
import com.yk.e.device.SystemUtils;
import com.yk.e.device.VideoPlayer;
import com.yk.e.model.AdRequest;
import com.yk.e.model.LoadRequestInfo;

import java.io.File;

/**
 * 本地插屏广告
 */
public final class LocalInterstitialAd extends InterstitialAdBase {

    Activity activity;
    MainInterstitialAdCallBack callBack;
    /**
     * Set only on the image path; stays null for video ads.
     */
    Bitmap image;//加载的图片
    /**
     * Created fresh on each loadAd; released by the close button, the back key and an ad click.
     */
    VideoPlayer videoController;
    /**
     * Null until show opens the dialog, which is why the click listener checks it.
     */
    AlertDialog dialog;
    TextureView textureView;
    ImageView imageView;

    @Override
    public final void loadAd(Activity activity, MainInterstitialAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Created before the install check, so the release calls in show's handlers find a player
        // once loadAd has run.
        videoController = new VideoPlayer(activity);
        try {
            // An installed app ends the load as a failure.
            if (SystemUtils.isAppInstalled(activity, adInfo.packageName)) {
                callBack.onAdFail(ResourceUtils.getStringByName(activity, "main_app_exist"));
                return;
            }
            // The same empty test on videoUrl in show must pick the same branch, choosing the
            // TextureView for video and the ImageView for an image.
            if (!TextUtils.isEmpty(adInfo.videoUrl)) {//加载视频广告
                ApkFileUtils download = DownloadUtils.create(adInfo.videoUrl);
                download.setCallback(new ApkFileUtils.DownloadCallback() {
                    @Override
                    public final void onDownloaded(String filePath) {
                        File file = new File(filePath);
                        // Loaded is reported only when the downloaded file is really on disk; a
                        // missing file counts as a failed load.
                        if (file.exists()) {
                            Logger.log("devuser","path文件存在 = " + filePath);
                            callBack.onAdLoaded();
                        } else {
                            notifyLoadFailed();
                        }
                    }
                });
                download.start(activity);
            } else {//加载图片广告
                new ImageLoader().loadImage(activity, adInfo.detailImageUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public final void onImageLoaded(Bitmap bitmap) {
                        // A null bitmap, for example from a failed download, ends the load as a
                        // failure.
                        if (bitmap != null) {
                            image = bitmap;
                            callBack.onAdLoaded();
                        } else {
                            notifyLoadFailed();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Only exceptions thrown synchronously here, such as from the install check or from
            // starting the download, become load failures; exceptions inside later callbacks are
            // not caught here.
            Logger.logException(e);
            notifyLoadFailed();
        }
    }

    @Override
    public final void show() {
        //加载布局
        View rootView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "main_layout_interstitial"), null);
        imageView = rootView.findViewById(ResourceUtils.getViewId(activity, "main_img_interstitial"));
        textureView = rootView.findViewById(ResourceUtils.getViewId(activity, "main_textureview_interstitial"));
        ImageView closeView = rootView.findViewById(ResourceUtils.getViewId(activity, "main_img_close"));

        //创建弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, activity.getResources().getIdentifier("DialogTheme", "style", activity.getPackageName()));
        builder.setView(rootView);
        // builder.show creates and displays the dialog at once, so the listeners below are
        // attached while it is already visible.
        dialog = builder.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back releases the player, reports close and dismisses, consuming the event;
                // other keys return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    videoController.release();
                    callBack.onAdClose();
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        //绑定关闭广告事件
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                videoController.release();
                callBack.onAdClose();
                dialog.dismiss();
            }
        });

        //绑定点击广告事件
        rootView.setOnClickListener(adClickListener);

        // Shown is reported as soon as the dialog opens, before video playback starts and even if
        // playback later fails.
        callBack.onAdShow();

        //加载视频or加载图片
        if (!TextUtils.isEmpty(adInfo.videoUrl)) {
            imageView.setVisibility(View.GONE);
            textureView.setVisibility(View.VISIBLE);
            videoController.mute();
            // Playback waits for onReady; the local path is derived again from videoUrl instead of
            // reusing the path from onDownloaded.
            videoController.bindTextureView(textureView, new VideoPlayer.PlaybackListener() {
                public final void onReady() {
                    String videoPath = ApkFileUtils.getFilePath(activity, adInfo.videoUrl);
                    videoController.play(videoPath);
                }

                public final void onStarted() {
                    callBack.onAdVideoStart();
                }

                public final void onCompleted() {
                    callBack.onAdVideoComplete();
                }

                public final void onFailed() {
                    // A playback failure after onAdShow still reaches the caller as onAdFail.
                    callBack.onAdFail(ResourceUtils.getStringByName(activity, "main_load_fail"));
                }
            });
        } else {
            imageView.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.GONE);
            imageView.setBackground(new BitmapDrawable(activity.getResources(), image));
        }
    }

    /**
     * Field initializer; it reads adInfo, posId and callBack only when clicked, so they need not
     * exist yet when the object is built.
     */
    View.OnClickListener adClickListener = new View.OnClickListener() {
        public final void onClick(View view) {
            callBack.onAdClick();
            videoController.release();
            if (dialog != null) {
                dialog.dismiss();
            }
            // A type other than 0, 1 or 2 only reports the click and closes the dialog.
            switch (adInfo.type) {
                case 0://打开网页
                    openWebPage(adInfo.downloadUrl);
                    break;
                case 1://已安装则启动应用，否则进入应用详情页
                    if (SystemUtils.isAppInstalled(activity, adInfo.packageName)) {
                        SystemUtils.launchApp(activity, adInfo.packageName);
                    } else {
                        Intent intent = new Intent(activity, AppDetailActivity.class);
                        AdRequest adRequest = new AdRequest(adInfo, posId);
                        // The AdRequest is stored under adInfo.id before the activity starts, and
                        // that id is also passed as the adID extra.
                        DownloadUtils.pendingRequests.put(adInfo.id, adRequest);
                        intent.putExtra("adID", adInfo.id);
                        intent.putExtra("apkUrl", adInfo.downloadUrl);
                        // FLAG_ACTIVITY_NEW_TASK launches the detail activity in a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                    break;
                case 2://打开链接，失败则打开网页
                    // Only a successful open sends request type 6 on channel 7; if it fails,
                    // landingUrl opens instead of downloadUrl.
                    boolean isSuccess = SystemUtils.openUri(activity, adInfo.downloadUrl);
                    if (isSuccess) {
                        LoadRequestInfo loadRequestInfo = new LoadRequestInfo();
                        loadRequestInfo.posId = posId;
                        loadRequestInfo.requestType = 6;
                        loadRequestInfo.adId = adInfo.id;
                        loadRequestInfo.channel = 7;
                        AdManager.getInstance().request(loadRequestInfo);
                    } else {
                        openWebPage(adInfo.landingUrl);
                    }
                    break;
            }
        }
    };

    /**
     * One failure text covers a missing video file, a null bitmap and a thrown exception.
     */
    final void notifyLoadFailed() {
        callBack.onAdFail(ResourceUtils.getStringByName(activity, "main_load_data_fail"));
    }

    /**
     * Registers the pending request the same way as the app detail path, but opens WebActivity
     * with the given url.
     */
    final void openWebPage(String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        AdRequest adRequest = new AdRequest(adInfo, posId);
        DownloadUtils.pendingRequests.put(adInfo.id, adRequest);
        intent.putExtra("adID", adInfo.id);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
