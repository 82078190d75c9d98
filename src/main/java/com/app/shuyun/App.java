/*
 * Sets up process-wide services when the application starts and exposes them through static
 * members. onCreate stores the instance first, then builds the shared Glide request options, opens
 * the greenDAO database, starts the ad SDK, and initializes Api and JPush. The static helpers read
 * sInstance or daoSession, so they depend on onCreate having run. Theme switching keeps a page
 * style in a static field so it can be restored when night mode ends.
 */
package com.app.shuyun;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.app.shuyun.model.dao.DaoMaster;
import com.app.shuyun.model.dao.DaoSession;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.ImageHostLoader;
import com.app.shuyun.ui.widget.page.PageStyle;
import com.app.shuyun.utils.SoFile;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.yk.e.AdManager;

import java.io.File;

public class App extends MultiDexApplication {
    static final String DATA_BASE_NAME = "xiashu.db";
    /**
     * Set by initDB. It stays null until onCreate reaches that step, so getDaoSession returns null
     * before then.
     */
    protected static DaoSession daoSession;
    public static RequestOptions glide_options_book;
    public static RequestOptions glide_options_myavatar;
    public static RequestOptions glide_options_avatar;
    public static RequestOptions glide_options_upload;
    public static RequestOptions glide_options_postpic;
    private static Context sInstance;
    /**
     * Page style to restore when leaving night mode. It is BG_0 until switchTheme first takes the
     * night-mode branch.
     */
    private static PageStyle pageStyle = PageStyle.BG_0;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        initGlide();
        initDB();
        initAdver();
        Api.init(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }
    private void initAdver() {
        String appID = "YOUR_APP_ID";
        String appKey = "YOUR_APP_KEY";
        AdManager.getInstance().start(getApplicationContext(), appID, appKey);
    }
    /**
     * Loads the three speech-engine native libraries from the app's private "libs" directory. If
     * checkTTSFile reports a missing file, SoFile first copies the .so files for the device ABI
     * and the .dat files from the extracted download folder under the files directory.
     */
    public static void loadReadPlugin() {
        String abi;
        // Lollipop and older expose one legacy CPU_ABI. Newer releases list ABIs in preference
        // order, so index 0 is the device's primary ABI, for example "arm64-v8a".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            abi = Build.CPU_ABI;
        } else {
            abi = Build.SUPPORTED_ABIS[0];
        }
        Log.e("====ABI=====", abi);
        if (null == abi) {
            Log.e("====ABI=====", "未获取到CPU架构类型(ABI)");
            return;
        }
        // 库文件不全时，从应用私有目录里下载解压的引擎复制SO与DAT文件
        if (!checkTTSFile()) {
            SoFile.loadSoFile(sInstance, sInstance.getFilesDir().getAbsolutePath() + "/xiashu/download/bdtts2021/bdtts2021/jniLibs/" + abi);
            SoFile.loadDatFile(sInstance.getFilesDir().getAbsolutePath() + "/xiashu/download/bdtts2021/bdtts2021/assets/");

        }
        File dir = sInstance.getDir("libs", Context.MODE_PRIVATE);
        String[] files = {"libBDSpeechDecoder_V1.so", "libgnustl_shared.so", "libbd_etts.so"};
        for (String fileName : files) {
            File libFile = new File(dir.getAbsolutePath() + "/" + fileName);
            if (!libFile.exists()) {
                Log.e("====ABI=====", "lib not exit");
            }
            System.load(dir.getAbsolutePath() + "/" + fileName);
        }
    }

    /**
     * Returns true only when all three libraries are present in the private "libs" directory and
     * the marker text file exists in the baiduTTS folder on external storage. The first missing
     * library returns false without checking the rest.
     */
    public static boolean checkTTSFile() {
        String[] files = {"2.9.5.txt"};
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/baiduTTS");
        File ttsFile = new File(dir.getAbsolutePath() + "/" + files[0]);
        File privateDir = sInstance.getDir("libs", Context.MODE_PRIVATE);
        String[] libs = {"libBDSpeechDecoder_V1.so", "libgnustl_shared.so", "libbd_etts.so"};
        for (String libName : libs) {
            File lib = new File(privateDir.getAbsolutePath() + "/" + libName);
            if (!lib.exists()) {
                return false;
            }
        }
        return ttsFile.exists();
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * Entering night mode saves the current page style and forces BG_2; leaving it restores the
     * saved style. Each call made while night mode is set overwrites the saved value with whatever
     * style is current at that moment.
     */
    public static  void  switchTheme() {
        if ("夜间模式".equalsIgnoreCase(getModeVal())) {//进入夜晚模式，获取当前设置主题资源
            pageStyle = ReadSettingManager.getInstance().getPageStyle();
            ReadSettingManager.getInstance().setPageStyle(PageStyle.BG_2);//进入夜晚模式。防止粗心未在去设置界面设置暗系主题，自动设置
        } else {//非夜间模式直接恢复主题
            ReadSettingManager.getInstance().setPageStyle(pageStyle);
        }
    }

    public static String getModeVal() {
        return ReadSettingManager.getInstance().getAppNightMode();
    }
    public static void setModeVal(String nightMode){
         ReadSettingManager.getInstance().setAppNightMode(nightMode);
    }

    private void initGlide() {
        ImageHostLoader.register(this);
        glide_options_avatar = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.user_avatar)
                .error(R.mipmap.user_avatar)
                .priority(Priority.HIGH);
        // Copies the avatar options and adds the avatar modification time as a Glide signature.
        // Glide makes the signature part of the cache key, so a different time loads the image
        // again instead of reusing the cached copy. The time is read only once, here.
        glide_options_myavatar = glide_options_avatar.clone().signature(new ObjectKey(Api.getInstance().getAvatarModifyTime()));
        glide_options_book = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.bookshelf)
                .error(R.mipmap.nocover)
                .fitCenter()
                .priority(Priority.HIGH);
        glide_options_upload = new RequestOptions()
                .centerCrop()
                .fitCenter()
                .priority(Priority.HIGH);
        glide_options_postpic = new RequestOptions()
                .centerCrop()
                .fitCenter()
                .priority(Priority.HIGH);
    }

    /**
     * greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes, so
     * stored rows are lost on a schema upgrade. getWritableDatabase opens or creates the file
     * synchronously during startup.
     */
    public void initDB() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DATA_BASE_NAME);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

    }

    public void setUpDataBase() {

    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
