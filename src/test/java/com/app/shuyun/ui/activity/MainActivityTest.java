/*
 * Starts the app as Android would, from the launcher activity through each started activity to
 * MainActivity, and checks its tabs and store content, night mode kept across starts, the update
 * dialog, permission answers, deep links, the splash ad and the history entry. setUp grants every
 * permission the manifest requests, so tests needing a refusal deny permissions afterwards.
 * serverVersion changes the update record on the stub server found in a system property, and
 * noUpdateDue sets it back to "1" after each test so an update dialog does not show up in the next
 * one.
 */
package com.app.shuyun.ui.activity;

import static com.app.shuyun.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.TestSupport;
import com.app.shuyun.model.bean.ListItemBean;
import com.app.shuyun.utils.SharedPreUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The start (J1): launcher to MainActivity and its tabs, night mode, update, a refused permission, deep links, splash ad. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        // Granting every permission the manifest requests lets MainActivity set itself up without
        // a permission prompt.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void noUpdateDue() throws Exception {
        serverVersion("1"); // the app's own, as shipped
    }

    /** The launcher's activity, followed as Android starts the next ones, up to MainActivity. */
    Activity launch(Intent intent) throws Exception {
        // The first activity that answers the intent is taken as the launcher's.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, found.get(0).activityInfo.name);
        Activity a = null;
        // Each started intent is built into an activity in turn, and its next started intent
        // followed, until MainActivity is reached; if a step starts nothing the loop ends on the
        // last activity built.
        while (intent != null && !(a instanceof MainActivity)) {
            a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = shadowOf(a).getNextStartedActivity();
        }
        return a;
    }

    MainActivity launchMain() throws Exception {
        return (MainActivity) launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    }

    static void settle() {
        // Waits two seconds of wall-clock time while idling, so that background replies have
        // arrived; the result of idleUntil is not checked here.
        long until = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > until);
    }

    static void serverVersion(String versionCode) throws Exception {
        // Walks the stub server by reflection, from its store field to the data object and its
        // update entry, and sets versioncode there for the next update check.
        Object server = System.getProperties().get("shuyun.stubserver");
        Object store = server.getClass().getField("store").get(server);
        Object data = store.getClass().getField("data").get(store);
        Object update = data.getClass().getMethod("getJSONObject", String.class).invoke(data, "update");
        update.getClass().getMethod("put", String.class, Object.class).invoke(update, "versioncode", versionCode);
    }

    @Test
    public void launcherLeadsToFiveTabsAndTheStoreShowsTheServersBooks() throws Exception {
        MainActivity main = launchMain();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        assertEquals(5, nav.getMenu().size());
        nav.setSelectedItemId(R.id.navigation_shucheng);
        ViewPager pages = main.findViewById(R.id.viewPager);
        // Selecting the store item moves the main ViewPager to page 1.
        assertEquals(1, pages.getCurrentItem());
        Fragment store = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        // The store fragment's view is itself a ViewPager with one page per gender, and the
        // current page is taken.
        ViewPager genders = (ViewPager) store.getView();
        View boys = ((FragmentPagerAdapter) genders.getAdapter()).getItem(genders.getCurrentItem()).getView();
        assertTrue(idleUntil(() -> books(boys).contains("星河纪元")));
        assertFalse(books(boys).contains("长安月下")); // the boy page has no girl's book
    }

    static String books(View page) {
        // Collects the novel names from every quick-adapter list under the view, each followed by
        // a space, so the checks are substring matches.
        StringBuilder names = new StringBuilder();
        collect(page, names);
        return names.toString();
    }

    static void collect(View v, StringBuilder names) {
        // Only ListItemBean entries that carry a novel add a name; other item types in the same
        // lists are passed over.
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            Object a = ((androidx.recyclerview.widget.RecyclerView) v).getAdapter();
            if (a instanceof BaseQuickAdapter) {
                for (Object o : ((BaseQuickAdapter<?, ?>) a).getData()) {
                    if (o instanceof ListItemBean && ((ListItemBean) o).novel != null) names.append(((ListItemBean) o).novel.name).append(' ');
                }
            }
        }
        // Recurses into every child, so lists nested at any depth are included.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), names);
        }
    }

    @Test
    public void nightModeSwitchesAndIsKeptForTheNextStart() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.drawerYejian).performClick();
        // The drawer switch sets the default night mode to yes.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("日间模式", App.getModeVal()); // the drawer now offers day mode

        // Resetting the default mode stands for a new process, so the next check shows the choice
        // was stored and read back by SplashActivity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM); // a new process
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void theUpdateDialogFollowsTheServer() throws Exception {
        launchMain();
        // After settling, no dialog is expected, since the server version equals the app's.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        serverVersion("2"); // newer than the app's 1
        // A new MainActivity checks again and now finds a newer version.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("更新", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    /** The user's answer to the last permission request: all allowed but `refused`. */
    static void answer(MainActivity main, String refused) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Each requested permission is granted except the one equal to refused; with null nothing
        // matches, so all are granted.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = request.requestedPermissions[i].equals(refused) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void permissionsAllowedInTwoGoesSetTheScreenUpOnce() throws Exception {
        serverVersion("2"); // each setup asks for the update
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(app).denyPermissions(storage);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the rationale flag set the refusal counts as one that may be asked again, which
        // leads to the reason dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true); // refused, not for good
        answer(main, storage);
        // Without storage, the screen's ViewPager gets no adapter.
        assertNull(((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()); // not set up without it
        // The reason dialog is an androidx AlertDialog, unlike the framework AlertDialog used for
        // the update, which keeps the two apart in the count below.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the reason: asked again
        shadowOf(app).grantPermissions(storage);
        answer(main, null);
        settle();
        // Exactly one update dialog after both answers shows the screen was set up only once,
        // although permission was asked for twice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "更新".equals(String.valueOf(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getText()))).count());
    }

    @Test
    public void aPermissionRefusedForGoodLeadsToTheSettingsScreen() throws Exception {
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).denyPermissions(asked);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The rationale flag is left unset here, so refusing every permission counts as refused
        // for good.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused); // refused, "don't ask again"
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The settings intent must resolve to an activity the app declares, or Android would not
        // start it.
        assertNotNull(app.getPackageManager().resolveActivity(settings, 0)); // declared, so Android starts it
        Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, settings).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    Intent link(String query) {
        // Deep links use the xiashu scheme with host open, and the query carries type and id.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("xiashu://open?" + query));
    }

    @Test
    public void deepLinksOpenTheirScreen() throws Exception {
        Intent cover = link("type=cover&id=2&time=1700000000");
        // The link is sent to whichever activity the app declares for it.
        cover.setClassName(app, app.getPackageManager().queryIntentActivities(cover, 0).get(0).activityInfo.name);
        Activity scheme = Robolectric.buildActivity(SchemeActivity.class, cover).setup().get();
        Intent detail = shadowOf(scheme).getNextStartedActivity(); // the latest first
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // MainActivity was started before the detail screen, so it comes out second.
        assertEquals(MainActivity.class.getName(), shadowOf(scheme).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("bookId"));
        assertTrue(scheme.isFinishing());

        Activity cache = Robolectric.buildActivity(SchemeActivity.class, link("type=cache&id=2")).setup().get();
        // type=cache starts CacheChapterActivity.
        assertEquals(CacheChapterActivity.class.getName(), shadowOf(cache).getNextStartedActivity().getComponent().getClassName());

        Activity other = Robolectric.buildActivity(SchemeActivity.class, link("type=what&id=2")).setup().get();
        // An unknown type starts nothing the test checks, and the activity finishes.
        assertTrue(other.isFinishing());
    }

    @Test
    public void theSplashAdShowsWhenTheServerSaysSo() throws Exception {
        launchMain(); // the first start stores the server's settings (kaiping = 1)
        // The wait ends once kaiping is stored as 1.
        assertTrue(idleUntil(() -> SharedPreUtils.getInstance().getInt("kaiping", 0) == 1));
        Intent again = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, again).setup().get();
        ViewGroup container = splash.findViewById(R.id.main_img_splash);
        // The ad is expected to add a view to the splash container.
        assertTrue(idleUntil(() -> container.getChildCount() > 0));
        assertNull(shadowOf(splash).getNextStartedActivity()); // the ad is on screen, not MainActivity yet
    }

    @Test
    public void personalHistoryEntryLandsOnHistory() throws Exception {
        MainActivity main = launchMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_yonghu);
        // The personal page loads asynchronously, so the test waits for its history item.
        assertTrue(idleUntil(() -> main.findViewById(R.id.item_history) != null));
        main.findViewById(R.id.item_history).performClick();
        settle();
        // History sits under the shelf, which is page 0 of the main ViewPager.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // The shelf tab is found by fragment type, and its view is a ViewPager of its own.
        ViewPager shelfTab = (ViewPager) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.app.shuyun.ui.fragmet.ShujiaFragment).findFirst().get().getView();
        assertEquals(0, shelfTab.getCurrentItem()); // 历史, not 书架
        // The segment tab above follows the same page, index 0.
        assertEquals(0, ((SegmentTabLayout) main.findViewById(R.id.segmentTabShujia)).getCurrentTab());
    }
}
