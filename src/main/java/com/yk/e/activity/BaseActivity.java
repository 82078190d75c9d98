/*
 * Base for the SDK's activities: it keeps the screen on from onCreate and offers helpers that look
 * up layouts, views and drawables by resource name at run time, plus two window helpers for a
 * transparent status bar and an immersive layout that extends into the display cutout. Subclasses
 * call setContentViewByName before findViewByName, since views are searched in the content set by
 * that call.
 */
package com.yk.e.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.yk.e.device.Logger;
import com.yk.e.device.ResourceUtils;

import java.lang.reflect.Field;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 设置透明状态栏（浅色状态栏图标），5.0+生效
     */
    protected final void setTransparentStatusBar() {
        // The status bar color needs API 21; the light status bar flag only takes effect from API
        // 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置全面屏
     */
    protected final void setDisplayCutoutMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The cutout mode field and its SHORT_EDGES constant are read by reflection,
                    // so a missing field throws NoSuchFieldException, which is logged and also
                    // skips the system UI flags below.
                    Class cls = layoutParams.getClass();
                    Field field = cls.getField("layoutInDisplayCutoutMode");
                    int shortEdges = cls.getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES").getInt(null);
                    field.setInt(layoutParams, shortEdges);
                    //LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES 短边模式，只有短边会扩展到切口区域
                }
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE        //布局保持稳定，防止因系统栏隐藏而使内容区域大小发生变化
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN      //布局延伸到status bar所在空间，并可能被其遮挡
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //布局延伸到nav bar所在空间，并可能被其遮挡；
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION        //隐藏导航栏
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;            //隐藏状态栏
                // The immersive sticky flag is also added by reflection; with it, bars swiped back
                // into view are shown only for a short time.
                uiOptions |= View.class.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY").getInt(null);
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            } catch (NoSuchFieldException e) {
                Logger.logException(e);
            } catch (IllegalAccessException e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * 根据id寻找View（包含类型转换）
     *
     * @param textID View id名称
     * @param <T>    泛型类型
     */
    protected final <T extends View> T findViewByName(String textID) {
        // The id is resolved by name at run time; the generic return is unchecked, so asking for
        // the wrong view type fails with ClassCastException at the caller.
        return findViewById(ResourceUtils.getViewId(this, textID));
    }

    /**
     * 根据layout名称设置布局
     */
    protected final void setContentViewByName(String layoutName) {
        setContentView(ResourceUtils.getLayoutId(this, layoutName));
    }

    /**
     * 根据图片名称得到ID
     *
     * @param drawableName 图片名称
     */
    protected final int getDrawableId(String drawableName) {
        // getIdentifier returns 0 when this package has no drawable with that name.
        return getResources().getIdentifier(drawableName, "drawable", getPackageName());
    }

}
