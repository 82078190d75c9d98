/*
 * Opening screen that decides how to reach MainActivity. It stores a display mode and gathers the
 * permissions not yet granted. When the "kaiping" preference is 1, it shows a splash ad and starts
 * a 9000 ms fallback timer; otherwise it opens MainActivity at once. An ad that fails or closes
 * forwards right away. An ad click sets adForward, so the next onResume forwards. Back and Home
 * key presses are swallowed while this screen shows.
 */
package com.app.shuyun.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.ui.base.BaseActivity;
import com.app.shuyun.utils.SharedPreUtils;
import com.app.shuyun.utils.StringUtils;
import com.yk.e.callBack.MainSplashAdCallBack;
import com.yk.ad.view.SplashAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    /**
     * Created on first use and shared by every autoStart call.
     */
    Timer autostart;
    private static final String TAG = "SplashActivity";
    private LinearLayout spContainer;
    private boolean forwardMain = false;//界面在前台时才允许跳转
    private boolean adForward = false;//广告被点击或关闭后置为true
    // 开屏广告 ID
    private final static String SPLASH_AD_ID = "YOUR_SPLASH_AD_ID";
    /**
     * Each one is checked on creation, and the ungranted ones are collected in permissionList.
     */
    private static final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<String> permissionList = new ArrayList<>();


    private SplashAd splashAd;
    private AppCompatDelegate mDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        String mode = App.getModeVal();
        // An empty stored mode is saved for later launches, but the local mode stays empty for
        // this launch.
        if (StringUtils.isEmpty(mode)) {
            App.setModeVal("夜间模式");
        }
        if ("日间模式".equals(mode)) {
            getDelegate();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate
                    .MODE_NIGHT_YES);
        }
        for (String permission : permissions) {
            int permissionstatus= ContextCompat.checkSelfPermission(this, permission);
            if (permissionstatus!= PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        // A launcher intent that reaches an activity which is not the task root means the app's
        // task already exists, so finishing returns the user to it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                finish();
                return;
            }
        }else{
            // The ad is built only when this is the task root and "kaiping" is 1.
            if (SharedPreUtils.getInstance().getInt("kaiping", 0) == 1){
                addAdver();
            }

        }

        // With "kaiping" at 1 the timer also starts when no ad was built, for example on a
        // non-launcher intent outside the task root.
        if(SharedPreUtils.getInstance().getInt("kaiping",0)==1){
            autoStart();
        }else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Each call schedules another 9000 ms task; it does nothing once the ad has already forwarded.
     */
    public void autoStart() {
        if (autostart == null) {
            autostart = new Timer();
        }
        //9000毫秒后自动进入主页
        autostart.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isFinishing()) return; // the ad already went on to MainActivity
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 9000);
    }

    private void addAdver() {
        spContainer = this.findViewById(R.id.main_img_splash);
        // Each callback either only logs or ends this screen; loading is started separately below.
        splashAd = new SplashAd(this, SPLASH_AD_ID, spContainer, new MainSplashAdCallBack() {

            @Override
            public void onAdShow() {
                Log.i(TAG, "开屏广告展示了");
            }

            @Override
            public void onAdSkipped() {
                Log.i(TAG, "开屏广告跳过了");
            }

            @Override
            public void onAdComplete() {
                Log.i(TAG, "开屏广告播放完成");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "开屏广告被点击了");
                // A click does not forward now; forwardActivity does it once onResume runs again.
                adForward = true;
            }

            @Override
            public void onAdFail(String s) {
                Log.i(TAG, "开屏广告加载失败:" + s);
                // A failed load goes straight to MainActivity.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "开屏广告关闭");
                // Setting the flag as well means a later onResume would also forward.
                adForward = true;
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "开屏广告加载成功");
            }
        });

        // The ad loads at once only when every permission is already granted; otherwise
        // onRequestPermissionsResult loads it.
        if (!permissionList.isEmpty()){
            ActivityCompat.requestPermissions(this,permissionList.toArray(new String[permissionList.size()]),1);
        }else {
            loadAd();
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        switch (requestCode) {
            case 1:
                // The ad loads whatever the grant results are; request code 1 comes only from
                // addAdver, which has already built splashAd.
                if (SharedPreUtils.getInstance().getInt("kaiping", 0) == 1){

                    loadAd();
                }
                break;

            default:
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Set before the check, so a resume after an ad click forwards; on the first resume
        // adForward is still false and nothing happens.
        forwardMain = true;
        forwardActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so forwardActivity never starts MainActivity while this screen is in the
        // background.
        forwardMain = false;
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "开屏广告onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "开屏广告onKeyDown");
        // Returning true consumes the key, so Back does not leave the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void forwardActivity() {
        // Both flags are needed; forwardMain is cleared first so a repeated resume cannot start
        // MainActivity twice.
        if (forwardMain && adForward) {
            forwardMain = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    private void loadAd() {
        // splashAd is set here because every path to this call runs after addAdver has created it.
        splashAd.loadAd();
    }

    private AppCompatDelegate getDelegate() {
        // Created once and cached for later calls.
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }
}
