/*
 * Exercises the com.yk ad SDK's view classes and the app's advertise services under Robolectric,
 * against a local HTTP server whose base URL is the shuyun.server system property. Each test
 * starts the SDK with a fresh Activity, loads ads with a Calls recorder as the callback, and idles
 * the main looper until the SDK's background answers arrive. It then compares the recorded
 * callback sequence with the expected one. Some tests also read the server's /ad/events log for a
 * position id, and video tests fix media length through ShadowMediaPlayer. The last two tests
 * cover the reading page's native ad timer and the read-aloud ad gate.
 */
package com.yk.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shuyun.R;
import com.app.shuyun.TestSupport;
import com.app.shuyun.advertise.NativeAdvService;
import com.app.shuyun.advertise.RewardVideoAdvFactory;
import com.app.shuyun.advertise.VoiceAdvService;
import com.app.shuyun.advertise.service.RewardAdvService;
import com.app.shuyun.model.bean.UserInfo;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.model.remote.Api;
import com.yk.e.AdManager;
import com.yk.e.a.interstitial.LocalInterstitialAd;
import com.yk.e.a.nativead.NativeAdImpl;
import com.yk.e.activity.RewardVideoActivity;
import com.yk.e.callBack.MainBannerCallBack;
import com.yk.e.callBack.MainInternalAdCallBack;
import com.yk.e.callBack.MainInterstitialAdCallBack;
import com.yk.e.callBack.MainNativeAdCallBack;
import com.yk.e.callBack.MainRewardVideoAdCallBack;
import com.yk.e.callBack.MainSplashAdCallBack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The SDK's ad views against the stand-in server's ad configs (stubs/server/ads.json). */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    /**
     * A fresh activity per test, built in setUp and used as the context for every ad view.
     */
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the SDK before any test builds an ad view.
        AdManager.getInstance().start(activity, "YOUR_APP_ID", "YOUR_APP_KEY");
    }

    @Test
    public void splashShowsInItsContainerAndItsCloseIsReported() throws Exception {
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        Calls calls = new Calls();
        new SplashAd(activity, "YOUR_SPLASH_AD_ID", container, calls).loadAd();
        // Waits for the first callback, which the SDK delivers from a background thread.
        until(() -> !calls.isEmpty());
        // The ad is the container's first child: its child 0 is the image, its child 1 the skip
        // control.
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        assertNotNull(((ImageView) ad.getChildAt(0)).getDrawable());
        ad.getChildAt(1).performClick(); // 跳过
        // Skipping yields skipped and then close, after loaded and show.
        assertEquals(Arrays.asList("loaded", "show", "skipped", "close"), calls);
        // The skip must also reach the server's event log for this position as eventType 5.
        until(() -> events("YOUR_SPLASH_AD_ID").contains("\"eventType\":5"));
    }

    @Test
    public void rewardVideoIsCachedShownRewardedAndLoadsAgain() throws Exception {
        // Every media source reports a 3000 ms duration, so the video has a known end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Calls calls = new Calls();
        RewardVideoAd ad = new RewardVideoAd(activity, "246", calls);
        // This user id must come back inside the reward's charge JSON.
        ad.setUserID("reader-246");
        ad.loadAd();
        until(() -> calls.contains("cache"));
        ad.showAd();
        // Robolectric only records the started activity, so the test builds the reward screen
        // itself from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        TextureView video = screen.findViewById(R.id.main_textureview_video);
        // Hands the screen a surface by calling its texture listener directly.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        TextView countDown = screen.findViewById(R.id.main_txt_count_down_time);
        until(() -> countDown.getText().length() > 0); // 3 s of video playing
        Thread.sleep(1100); // the SDK's timer ticks each second while the video's clock stands
        shadowOf(Looper.getMainLooper()).idle();
        // About a second of timer ticks alone does not grant the reward.
        assertFalse(calls.contains("reward"));
        // skipTime 0: the reward comes once the video has played to its end
        assertTrue(TestSupport.clockUntil(() -> calls.contains("reward")));
        // The charge JSON is the assertion message, shown if the user id is missing.
        assertTrue(calls.charge, calls.charge.contains("reader-246"));
        screen.findViewById(R.id.main_img_detail_close).performClick();
        // complete comes before reward, and close follows the close click.
        assertEquals(Arrays.asList("cache", "show", "complete", "reward", "close"), calls);

        ad.loadAd(); // the app loads the same object again
        // A second cache callback shows the same object loads again after being shown.
        until(() -> Collections.frequency(calls, "cache") == 2);
    }

    @Test
    public void rewardVideoThatCannotPlayFailsAndCanBeClosedWithoutReward() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> null); // setDataSource throws
        Calls calls = new Calls();
        RewardVideoAd ad = new RewardVideoAd(activity, "246", calls);
        ad.loadAd();
        until(() -> calls.contains("cache"));
        ad.showAd();
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextureView video = screen.findViewById(R.id.main_textureview_video);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed start the detail layout is visible, so its close button can be clicked.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_layout_detail).getVisibility());
        screen.findViewById(R.id.main_img_detail_close).performClick();
        // No complete or reward is recorded, only the close.
        assertEquals(Arrays.asList("cache", "show", "close"), calls);
        // The failure must reach the server's event log as eventType 4.
        until(() -> events("246").contains("\"eventType\":4"));
    }

    @Test
    public void fiioInterstitialOfAnInstalledAppAndInternalAdWithoutLinkOnlyFail() throws Exception {
        // An image served by the same server, shared by both interstitial configs.
        String image = System.getProperty("shuyun.server") + "/ad/files/banner.png";
        Calls installed = new Calls(), other = new Calls(), internal = new Calls();
        LocalInterstitialAd ad = new LocalInterstitialAd();
        // This config names the app's own package, which is installed, so the load fails with
        // 应用已安装.
        ad.init(new JSONObject().put("platform", "fiio").put("package", activity.getPackageName())
                .put("imgUrl", image), 6, "插屏", "900", "");
        ad.loadAd(activity, installed);
        LocalInterstitialAd otherAd = new LocalInterstitialAd();
        // Without a package the same kind of config loads normally.
        otherAd.init(new JSONObject().put("platform", "fiio").put("imgUrl", image), 6, "插屏", "900", "");
        otherAd.loadAd(activity, other);
        NativeAdImpl internalAd = new NativeAdImpl();
        // The internal ad config carries only a platform, with no link, and fails with 广告加载失败.
        internalAd.init(new JSONObject().put("platform", "fiio"), 9, "内置", "900", "");
        internalAd.loadAd(activity, internal);
        // Only the successful load is awaited; the other two must each have recorded exactly one
        // failure by then.
        until(() -> other.contains("loaded"));
        assertEquals(Collections.singletonList("fail 应用已安装"), installed);
        assertEquals(Collections.singletonList("fail 广告加载失败"), internal);
    }

    @Test
    public void bannerAndExpressNativeAdsLoadAndShow() throws Exception {
        Calls banner = new Calls(), nativeAd = new Calls();
        BannerAdView bannerView = new BannerAdView(activity, "253", banner);
        // Sets the express size before loading.
        bannerView.setExpressWH(720, 140);
        bannerView.loadAd();
        new ExpressNativeAd(activity, "250", nativeAd).loadAd();
        // onAdLoaded(View) stores each view in its recorder, so both non-null means both loaded.
        until(() -> banner.view != null && nativeAd.view != null);
        LinearLayout page = new LinearLayout(activity);
        page.addView(banner.view);
        page.addView(nativeAd.view);
        activity.setContentView(page);
        // Each records exactly loaded then show, with no failure.
        assertEquals(Arrays.asList("loaded", "show"), banner);
        assertEquals(Arrays.asList("loaded", "show"), nativeAd);
    }

    @Test
    public void aConfigForAnUnlistedPlatformFailsTheLoad() throws Exception {
        Calls calls = new Calls();
        // Six ad kinds share one recorder, so the list collects one entry per view.
        BaseAd[] views = {new BannerAdView(activity, "253", calls), new InternalAdView(activity, "251", calls),
                new InterstitialAdView(activity, "251", calls), new ExpressNativeAd(activity, "250", calls),
                new SplashAd(activity, "YOUR_SPLASH_AD_ID", new LinearLayout(activity), calls),
                new RewardVideoAd(activity, "246", calls)};
        // The config is delivered straight to onConfigLoaded, with no network call.
        for (BaseAd view : views) view.onConfigLoaded(new JSONObject().put("platform", "baidu")); // the server's answer
        // Each view fails once with the same unsupported-platform message.
        assertEquals(Collections.nCopies(views.length, "fail 不支持的平台：baidu"), calls);
    }

    @Test
    public void anInternalAdsClickIsReportedByTheAdapterItsViewsWereBoundTo() throws Exception {
        Calls calls = new Calls();
        InternalAdView ad = new InternalAdView(activity, "251", calls);
        ad.loadAd();
        until(() -> calls.contains("loaded"));
        View picture = new View(activity);
        // Binds the ad's click handling to this plain view.
        ad.registerViewList(Collections.singletonList(picture));
        ad.onConfigLoaded(new JSONObject().put("platform", "baidu")); // a later answer, for a platform it lacks
        picture.performClick();
        // The click is still reported once after the later answer, so the earlier binding stays in
        // force.
        assertEquals(Arrays.asList("loaded", "click"), calls);
        // The click must reach the server's event log as eventType 2.
        until(() -> events("251").contains("\"eventType\":2"));
    }

    @Test
    public void theReadingPagesNativeAdLoadsOnceAtATimeAndItsTimerEndsWithThePage() throws Exception {
        ReadSettingManager.getInstance().setRegTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L); // ads from day two
        ActivityController<Activity> reader = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout nativeView = new FrameLayout(reader.get());
        // A one-element array, so the anonymous listener can change the count.
        int[] added = {0};
        // Counts views added to the container, one per ad the service puts in.
        nativeView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { added[0]++; }

            public void onChildViewRemoved(View parent, View child) { }
        });
        // A snapshot of live threads, so the timer thread the service starts can be found
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new NativeAdvService().load(reader.get(), nativeView, null, () -> false);
        // Timer- is the default name java.util.Timer gives its thread; only a thread absent from
        // the snapshot qualifies.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).findFirst().get();
        Thread.sleep(10500); // the next tick comes while the first answer still waits for the main thread
        until(() -> added[0] > 0);
        Thread.sleep(300); // a second load, had one started, lands as well
        shadowOf(Looper.getMainLooper()).idle();
        // Two ticks passed, yet only one ad view was added.
        assertEquals(1, added[0]);
        // Destroying the activity must end the service's timer.
        reader.destroy();
        timer.join(12000); // its next tick
        // The timer thread has exited after its next tick.
        assertFalse(timer.isAlive());
    }

    @Test
    public void theVoiceGateOffersNoAdSoonerThanItsDialogSays() {
        UserInfo vip = new UserInfo();
        vip.id = "2";
        // The exp string is what sets the VIP level here.
        vip.exp = "500000"; // VIP level 6
        Api.getInstance().saveSpUserInfo(vip);
        ReadSettingManager settings = ReadSettingManager.getInstance();
        settings.setRegTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        RewardAdvService voice = new RewardAdvService(activity, RewardVideoAdvFactory.VOICE_TYPE);
        voice.setBookId("2");
        VoiceAdvService gate = new VoiceAdvService();
        // The gate shows a dialog rather than an ad and returns false.
        assertFalse(gate.show(voice));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString(); // 观看视频获得N小时听书时间…
        // Strips every non-digit from the message to read N, which relies on the message holding
        // that one number only.
        long hours = Long.parseLong(message.replaceAll("\\D", ""));
        settings.setVoiceAdvLastTime(System.currentTimeMillis() - hours * 3600 * 1000 + 60 * 1000); // watched N hours less a minute ago
        // One minute short of N hours, checkShowDialog still returns false.
        assertFalse(gate.checkShowDialog(voice));
    }

    /** The SDK answers from background threads. */
    static void until(BooleanSupplier cond) {
        // idleUntil returns false on timeout, which fails the test with "timed out".
        assertTrue("timed out", TestSupport.idleUntil(cond));
    }

    static String events(String posId) {
        // Fetches the server's event log for posId as UTF-8 text; tests search it for substrings
        // such as "eventType":5 rather than parsing it.
        try (InputStream in = new URL(System.getProperty("shuyun.server") + "/ad/events?posId=" + posId).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // IO errors are rethrown unchecked, so events() can be called inside until()
            // conditions.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Records each callback as a string, in call order, so a test can compare the whole sequence
     * with a list; one class implements all six callback interfaces, so any ad kind can share it.
     */
    static class Calls extends ArrayList<String> implements MainSplashAdCallBack, MainRewardVideoAdCallBack,
            MainNativeAdCallBack, MainBannerCallBack, MainInterstitialAdCallBack, MainInternalAdCallBack {
        /**
         * The last view handed to onAdLoaded(View), null until then.
         */
        View view;
        /**
         * The raw JSON passed to onReward.
         */
        String charge;

        public void onAdLoaded() { add("loaded"); }

        public void onAdLoaded(View v) { view = v; add("loaded"); }

        public void onAdSkipped() { add("skipped"); }

        /**
         * onAdComplete and onAdVideoComplete both record "complete", so the sequences cannot tell
         * them apart.
         */
        public void onAdComplete() { add("complete"); }

        public void onAdShow() { add("show"); }

        public void onAdClick() { add("click"); }

        public void onAdClose() { add("close"); }

        /**
         * Failure messages are prefixed with "fail " so they can be asserted as one string.
         */
        public void onAdFail(String msg) { add("fail " + msg); }

        public void onAdVideoCache() { add("cache"); }

        public void onAdVideoStart() { add("start"); }

        public void onAdVideoComplete() { add("complete"); }

        public void onReward(String chargeJson) { charge = chargeJson; add("reward"); }
    }
}
