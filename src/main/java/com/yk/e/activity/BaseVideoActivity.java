/*
 * Shows a video ad on a TextureView, counts down its remaining seconds, then swaps in a detail
 * page whose buttons open, install or download the promoted app. A subclass sets adInfo,
 * adCallBack and orientation and then calls initViews, which reads them immediately. A Timer
 * thread posts a message every second to timerHandler on the main looper. Each tick refreshes the
 * countdown, reveals skip and reports the reward once, and ends playback when no time is left.
 * Download broadcasts reach downloadHandler through AppReceiver to update the button labels, and
 * onResume recomputes those labels from install and download state. The receivers registered in
 * initViews are unregistered in onDestroy, so initViews must have run first.
 */
package com.yk.e.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yk.e.callBack.MainRewardVideoAdCallBack;
import com.yk.e.callBack.MainVideoAdCallBack;
import com.yk.e.device.ApkFileUtils;
import com.yk.e.device.ApkUtils;
import com.yk.e.device.DownloadUtils;
import com.yk.e.device.ImageLoader;
import com.yk.e.device.Logger;
import com.yk.e.device.ResourceUtils;
import com.yk.e.device.ScreenUtil;
import com.yk.e.device.SystemUtils;
import com.yk.e.device.VideoPlayer;
import com.yk.e.model.AdRequest;
import com.yk.e.model.FiioAdInfo;
import com.yk.e.receiver.AppReceiver;
import com.yk.e.service.MainService;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base for video ad screens; openUrl and onOpenApp are empty hooks that subclasses override to act
 * on the click paths below.
 */
public class BaseVideoActivity extends BaseActivity {
    protected MainVideoAdCallBack adCallBack;
    /**
     * A new Timer is made on each onStarted; skip and the final tick cancel it and set it to null
     * so later ticks stop.
     */
    protected Timer countDownTimer;//视频自动关闭计时器
    protected VideoPlayer videoPlayer;
    protected String videoUrl;
    protected FiioAdInfo adInfo;
    protected AdRequest adConfig;
    /**
     * Compared with 1 and 0 below: 1 with a wide video, or 0 with a tall video, resizes the
     * texture and shows the large image, and 0 also halves the detail content width.
     */
    protected int orientation;

    boolean voiceOn = true;//是否有声音
    /**
     * Chooses the click action: 0 opens downloadUrl, 1 runs the launch, install or download
     * sequence, 2 tries downloadUrl as a deep link and falls back to landingUrl.
     */
    int adType;//广告类型
    String packageName;//推广App包名
    boolean paused = false;//是否处于onPause状态
    /**
     * Guards onVideoComplete so a natural end and a timer-forced end together report completion
     * only once.
     */
    boolean completed = false;
    int skipAfterSeconds = 0;//剩余秒数不大于此值时显示跳过按钮并回调奖励
    boolean rewarded = false;//是否已经回调过奖励了

    TextView countDownText;
    TextureView videoTexture;
    RelativeLayout videoLayout;
    RelativeLayout bottomLayout;
    ImageView logoImage;
    TextView nameText;
    TextView summaryText;
    TextView downloadText;
    ImageView voiceImage;
    TextView skipText;

    ImageView largeImage;


    RelativeLayout detailLayout;
    ImageView detailImage;
    ImageView detailLogoImage;
    TextView detailNameText;
    TextView detailSummaryText;
    TextView detailDownloadText;
    ImageView detailCloseImage;

    LinearLayout contentLayout;

    /**
     * Both receivers are registered in initViews and unregistered in onDestroy.
     */
    AppReceiver appReceiver;
    BroadcastReceiver packageReceiver;

    protected final void initViews() {
        // Keeps the screen awake while the ad plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoLayout = findViewByName("main_layout_video");
        videoTexture = findViewByName("main_textureview_video");
        countDownText = findViewByName("main_txt_count_down_time");

        bottomLayout = findViewByName("main_layout_bottom");
        logoImage = findViewByName("main_img_logo");
        nameText = findViewByName("main_txt_name");
        summaryText = findViewByName("main_txt_summary");
        voiceImage = findViewByName("main_img_voice");
        downloadText = findViewByName("main_btn_download");

        detailLayout = findViewByName("main_layout_detail");
        detailImage = findViewByName("main_img_detail");
        detailLogoImage = findViewByName("main_img_detail_logo");
        detailNameText = findViewByName("main_txt_detail_name");
        detailSummaryText = findViewByName("main_txt_detail_summary");
        detailCloseImage = findViewByName("main_img_detail_close");
        detailDownloadText = findViewByName("main_btn_detail_download");

        contentLayout = findViewByName("main_layout_content");

        largeImage = findViewByName("main_img_lager");

        // The player is created before showDetail(false) so the video layout is the one visible
        // when playback starts.
        videoPlayer = new VideoPlayer(this);
        showDetail(false);

        try {
            // The cache path is worked out once from videoUrl; onReady plays that file if it
            // exists and otherwise streams the URL.
            String videoPath = ApkFileUtils.getFilePath(this, adInfo.videoUrl);
            videoPlayer.bindTextureView(videoTexture, new VideoPlayer.PlaybackListener() {
                @Override
                public void onReady() {
                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {//存在缓存则播放缓存文件
                        videoPlayer.play(videoPath);
                    } else {
                        videoPlayer.playUri(adInfo.videoUrl);
                    }
                }

                @Override
                public void onStarted() {
                    // Shows the remaining time at once, since the first timer tick only comes one
                    // second later.
                    int remainingSeconds = videoPlayer.getRemainingSeconds();
                    int width = videoPlayer.player != null ? videoPlayer.player.getVideoWidth() : 0;
                    int height = videoPlayer.player != null ? videoPlayer.player.getVideoHeight() : 0;
                    //竖屏且视频为宽视频显示大图片，或者横屏且视频为长视频显示大图片
                    if (width > height && orientation == 1) {
                        largeImage.setVisibility(View.VISIBLE);
                        int viewWidth = ScreenUtil.getScreenWidth(BaseVideoActivity.this);
                        // Scales height to full screen width; e.g. a 1920x1080 video on a
                        // 1080-wide screen gives 1080*1080/1920 = 607 with integer division.
                        int viewHeight = height * viewWidth / width;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoTexture.getLayoutParams();
                        params.width = viewWidth;
                        params.height = viewHeight;
                        videoTexture.setLayoutParams(params);
                    } else if (height > width && orientation == 0) {
                        largeImage.setVisibility(View.VISIBLE);
                        int viewHeight = ScreenUtil.getScreenHeight(BaseVideoActivity.this);
                        // Scales width to full screen height; e.g. a 720x1280 video on a 1080-high
                        // screen gives 720*1080/1280 = 607.
                        int viewWidth = width * viewHeight / height;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoTexture.getLayoutParams();
                        params.width = viewWidth;
                        params.height = viewHeight;
                        videoTexture.setLayoutParams(params);

                    } else {
                        largeImage.setVisibility(View.GONE);
                    }


                    // Cancels any earlier timer so a repeated start doesn't leave two timers
                    // ticking.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownText.setText(String.valueOf(remainingSeconds));
                    countDownTimer = new Timer();
                    TimerTask task = new TimerTask() {
                        public void run() {
                            // TimerTask runs on the Timer's own thread, so it only posts to the
                            // main-looper handler, which is where the views are touched.
                            timerHandler.sendEmptyMessage(1);
                        }
                    };
                    // First tick after one second, then one per second.
                    countDownTimer.schedule(task, 1000, 1000);
                }

                @Override
                public void onCompleted() {
                    Logger.log("zhazha", "视频播放结束，回调结束");
                    onVideoComplete();
                }

                @Override
                public void onFailed() {
                    // The detail page, with its close button, replaces the video that cannot play.
                    adCallBack.onAdFail(ResourceUtils.getStringByName(BaseVideoActivity.this, "main_load_fail"));
                    showDetail(true);
                }
            });

            // Shows or hides both logos together; a null bitmap hides them.
            ImageLoader.ImageLoadCallback callback = new ImageLoader.ImageLoadCallback() {
                public void onImageLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        logoImage.setVisibility(View.VISIBLE);
                        detailLogoImage.setVisibility(View.VISIBLE);
                    } else {
                        logoImage.setVisibility(View.GONE);
                        detailLogoImage.setVisibility(View.GONE);
                    }
                    logoImage.setImageBitmap(bitmap);
                    detailLogoImage.setImageBitmap(bitmap);
                }
            };
            new ImageLoader().loadImage(this, adInfo.logoUrl, callback);

            nameText.setText(adInfo.appName);
            detailNameText.setText(adInfo.appName);
            // Only the detail name is hidden when empty; the bottom bar name keeps its slot.
            if (!TextUtils.isEmpty(adInfo.appName)) {
                detailNameText.setVisibility(View.VISIBLE);
            } else {
                detailNameText.setVisibility(View.GONE);
            }
            summaryText.setText(adInfo.summary);
            detailSummaryText.setText(adInfo.summary);
            if (!TextUtils.isEmpty(adInfo.summary)) {
                detailSummaryText.setVisibility(View.VISIBLE);
            } else {
                detailSummaryText.setVisibility(View.GONE);
            }

            // May be empty; onResume fills it in from a downloaded APK when one exists.
            packageName = adInfo.packageName;

            // The same bitmap serves the detail page and the large image shown beside a video
            // whose shape doesn't fit the screen.
            new ImageLoader().loadImage(this, adInfo.detailImageUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    detailImage.setImageBitmap(bitmap);
                    largeImage.setImageBitmap(bitmap);
                }
            });

            adType = adInfo.type;


            // Read by timerHandler to decide when skip appears and the reward fires.
            skipAfterSeconds = adInfo.skipAfterSeconds;


            //显示广告
            adCallBack.onAdShow();
        } catch (Exception e) {
            Logger.logException(e);
            adCallBack.onAdFail(ResourceUtils.getStringByName(this, "main_load_fail"));
        }

        // AppReceiver hands download broadcasts to downloadHandler, which filters them by URL.
        appReceiver = new AppReceiver(downloadHandler);
        IntentFilter appIntentFilter = new IntentFilter();
        appIntentFilter.addAction(DownloadUtils.DOWNLOAD_ACTION);
        registerReceiver(appReceiver, appIntentFilter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added intents carry a package: data URI, so the filter needs this scheme to
        // match them.
        intentFilter.addDataScheme("package");
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 处理接收到的广播
                Uri uri = intent.getData();
                if (uri != null) {
                    String packageName = uri.getSchemeSpecificPart(); // 获取安装的应用的包名
                    Logger.log("zhazha","BaseVideoActivity 刚安装的APP包名："+packageName);
                    // A match is only logged here; the button labels change on the next onResume.
                    if (TextUtils.equals(BaseVideoActivity.this.packageName, packageName)) {
                        Logger.log("zhazha","BaseVideoActivity 推广App已经安装："+packageName);
                    }
                }
            }
        };
        registerReceiver(packageReceiver, intentFilter);


        voiceImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Flips sound and swaps the icon so it always matches the player's mute state.
                voiceOn = !voiceOn;
                if (voiceOn) {
                    voiceImage.setImageResource(getDrawableId("main_ico_voice"));
                    videoPlayer.unmute();
                } else {
                    voiceImage.setImageResource(getDrawableId("main_ico_no_voice"));
                    videoPlayer.mute();
                }
            }
        });
        detailCloseImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeAd();
            }
        });
        // Shared by the detail page and the bottom bar; onAdClick is reported after the action,
        // except when a download is already running and the method returns early.
        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (adType == 0) {
                    openUrl(adInfo.downloadUrl);
                } else if (adType == 1) {
                    // Order of checks: launch if installed, else install a downloaded APK, else
                    // start a download unless one is already in progress.
                    if (SystemUtils.isAppInstalled(BaseVideoActivity.this, packageName)) {
                        SystemUtils.launchApp(BaseVideoActivity.this, packageName);

                    } else {//如果未安装则判断是否已下载安装包
                        if (ApkFileUtils.isApkDownloaded(BaseVideoActivity.this, adInfo.downloadUrl)) {
                            String filePath = ApkFileUtils.getFilePath(BaseVideoActivity.this, adInfo.downloadUrl);
                            ApkUtils.installApk(BaseVideoActivity.this, filePath);
                        } else {//如果应用未安装，安装包也没下载则启动下载服务下载安装包
                            if (DownloadUtils.isDownloading(adInfo.downloadUrl)) {
                                Toast.makeText(BaseVideoActivity.this, ResourceUtils.getStringByName(BaseVideoActivity.this, "main_has_start_downLoad"), Toast.LENGTH_LONG).show();
                                return;
                            }
                            startDownload();
                        }
                    }
                } else if (adType == 2) {
                    // A deep link that opens triggers the onOpenApp hook; otherwise the landing
                    // page is opened.
                    if (SystemUtils.openUri(BaseVideoActivity.this, adInfo.downloadUrl)) {
                        onOpenApp();
                    } else {
                        openUrl(adInfo.landingUrl);
                    }
                }
                adCallBack.onAdClick();
            }
        };
        detailLayout.setOnClickListener(clickListener);
        bottomLayout.setOnClickListener(clickListener);

        skipText = findViewByName("main_txt_skip");
        skipText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stopping the timer here means no more countdown or reward ticks after skip.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Skip shows the detail page and releases the player but doesn't call
                // onVideoComplete, so onAdVideoComplete is not reported on this path.
                showDetail(true);
                videoPlayer.release();
            }
        });
    }

    /**
     * Empty hook called after a deep link in type 2 opens.
     */
    protected void onOpenApp() {
    }

    /**
     * Empty hook used for type 0 clicks and the type 2 fallback.
     */
    protected void openUrl(String url) {
    }

    public final void closeAd() {
        // Close is reported before finish so the callback runs while the activity still exists.
        adCallBack.onAdClose();
        finish();
    }

    final void onVideoComplete() {
        // The first caller wins; later calls from the other end-of-video path do nothing.
        if (!completed) {
            completed = true;
            adCallBack.onAdVideoComplete();
            showDetail(true);
        }
    }

    public final void showDetail(boolean show) {
        if (show) {
            detailLayout.setVisibility(View.VISIBLE);
            // In landscape the detail content takes half the screen width at full height, pinned
            // to the right.
            if (orientation == 0) {
                contentLayout.getLayoutParams().width = ScreenUtil.getScreenWidth(BaseVideoActivity.this) / 2;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            videoLayout.setVisibility(View.GONE);
        } else {
            detailLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed, so the detail page's close button is the way out that closes
        // through closeAd.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//物理返回键

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // timerHandler reads this flag and drops ticks while paused; the Timer itself keeps
        // running.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // Runs on every return to the screen, so labels catch up after the user installs or
        // downloads outside it.
        if (adType == 0) {
            downloadText.setText(ResourceUtils.getStringByName(this, "main_open"));
            detailDownloadText.setText(ResourceUtils.getStringByName(this, "main_open_now"));

        } else if (adType == 1) {
            String filePath = ApkFileUtils.getFilePath(this, adInfo.downloadUrl);
            // With no package name from the ad, it is read from the downloaded APK so the
            // installed check below can work.
            if (TextUtils.isEmpty(packageName) && new File(filePath).exists()) {
                packageName = ApkUtils.getApkPackageName(this, filePath);
            }
            if (SystemUtils.isAppInstalled(this, packageName)) {
                downloadText.setText(ResourceUtils.getStringByName(this, "main_open"));
                detailDownloadText.setText(ResourceUtils.getStringByName(this, "main_open_now"));
            } else {
                // Not installed: label says install if the APK is already on disk, download
                // otherwise.
                if (ApkFileUtils.isApkDownloaded(this, adInfo.downloadUrl)) {
                    downloadText.setText(ResourceUtils.getStringByName(this, "main_install"));
                    detailDownloadText.setText(ResourceUtils.getStringByName(this, "main_install_now"));
                } else {
                    downloadText.setText(ResourceUtils.getStringByName(this, "main_downLoad"));
                    detailDownloadText.setText(ResourceUtils.getStringByName(this, "main_downLoad_now"));
                }
            }

        } else if (adType == 2) {
            downloadText.setText(ResourceUtils.getStringByName(this, "main_open"));
            detailDownloadText.setText(ResourceUtils.getStringByName(this, "main_open_now"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in initViews.
        unregisterReceiver(appReceiver);
        unregisterReceiver(packageReceiver);
    }

    /**
     * Handles only intents whose fileUrl equals this ad's downloadUrl; a progress extra updates
     * the label while the download is still active, and a downLoadFail extra resets it to
     * download.
     */
    Handler downloadHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            if (intent != null && intent.hasExtra("fileUrl")) {
                String fileUrl = intent.getStringExtra("fileUrl");
                if (fileUrl != null && fileUrl.equals(adInfo.downloadUrl)) {
                    if (intent.hasExtra("progress")) {
                        //下载中,如果正在下载广告文件则更新下载进度
                        if (DownloadUtils.isDownloading(fileUrl)) {
                            int progress = intent.getIntExtra("progress", 0);
                            downloadText.setText(progress + "%");
                            detailDownloadText.setText(progress + "%");
                            // At 100 the percent text just set is replaced by install labels,
                            // since the APK is then complete.
                            if (progress == 100) {
                                downloadText.setText(ResourceUtils.getStringByName(BaseVideoActivity.this, "main_install"));
                                detailDownloadText.setText(ResourceUtils.getStringByName(BaseVideoActivity.this, "main_install_now"));
                            }

                        }
                    } else if (intent.hasExtra("downLoadFail")) {//下载失败
                        downloadText.setText(ResourceUtils.getStringByName(BaseVideoActivity.this, "main_downLoad"));
                        detailDownloadText.setText(ResourceUtils.getStringByName(BaseVideoActivity.this, "main_downLoad_now"));
                    }
                }
            }
            return false;
        }
    });

    /**
     * Per-second tick: shows remaining time, reveals skip and rewards once the threshold is
     * reached, and forces completion once the player reports a negative time.
     */
    Handler timerHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (paused) {//onPause后不处理倒计时
                return false;
            }
            int remainingSeconds = videoPlayer.getRemainingSeconds();
            if (remainingSeconds >= 0) {
                // E.g. with skipAfterSeconds 5, the tick that reads 5 or fewer seconds shows skip
                // and fires the reward; later ticks only re-show skip.
                if (remainingSeconds <= skipAfterSeconds) {
                    skipText.setVisibility(View.VISIBLE);
                    if (!rewarded) {
                        rewarded = true;
                        ((MainRewardVideoAdCallBack) adCallBack).onReward("");
                    }
                }
                countDownText.setText(String.valueOf(remainingSeconds));
            } else {
                // Time is up, so the timer is stopped before the player is released.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // A player already released, as after skip, means there is nothing left to end, so
                // completion is not reported here.
                if (videoPlayer.player == null) {
                    return false;
                }
                Logger.log("zhazha", "时间到了，强行关闭视频，回调结束");
                videoPlayer.release();
                onVideoComplete();

            }
            return false;
        }
    });

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues into the download once the permission request returns.
        startDownload();
    }


    final void startDownload() {
        // MainService performs the download; its progress comes back through AppReceiver to
        // downloadHandler.
        MainService.startDownload(this, adInfo.downloadUrl);
        Toast.makeText(this, ResourceUtils.getStringByName(this, "main_start_downLoad"), Toast.LENGTH_LONG).show();
    }
}
