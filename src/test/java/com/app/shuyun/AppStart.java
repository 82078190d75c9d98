package com.app.shuyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.shuyun.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the app under Robolectric as Android starts it — App, then the manifest's launcher
 * activity, on to MainActivity — against the stand-in server that the run listener starts. It writes a
 * screenshot of the main screen to target/main-screen.png and prints the texts on screen.
 * Not part of the test run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // the user allows what the app asks for (its manifest's permissions)
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest asks for, so no permission prompt holds up the
        // start.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher activity of the app's own package. If there is none, get(0)
        // throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = null;
        // Follows at most 5 activity starts. If none of them is MainActivity, the last activity
        // started is used.
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            System.out.println("start: " + intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            if (activity instanceof MainActivity) break;
            intent = shadowOf(activity).getNextStartedActivity();
        }
        Activity main = activity;
        // Measured in real time, while idleUntil keeps the main looper running.
        long until = System.currentTimeMillis() + 5000; // let the first replies come in
        TestSupport.idleUntil(() -> System.currentTimeMillis() > until);
        View root = main.getWindow().getDecorView();
        // The qualifiers give a 720x1280 px screen (360x640 dp at xhdpi's 2.0). A zero-sized decor
        // view makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        System.out.println("texts on screen:");
        printTexts(root);
    }

    static void printTexts(View v) {
        // A hidden or off-screen view is skipped together with its whole subtree. Texts print
        // depth-first in child order.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return; // off screen
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
