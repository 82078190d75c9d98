package com.app.shuyun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.app.shuyun.model.local.BookRepository;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What every test of a screen needs: a process as the app starts it, and the main looper run until a reply is in. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Robolectric makes a new App for each test in one JVM, while singletons of the app keep what the first App
     * gave them (the shelf's database, event subscribers, the activities night mode recreates); a real process
     * starts with none. Call from @Before.
     */
    public static void newProcess() {
        try {
            // If a field name changes, this throws IllegalStateException at the first @Before.
            clear(BookRepository.class, "sInstance");
            clear(EventBus.class, "defaultInstance");
            // the night mode and the activities a switch recreates (earlier tests' too) are static
            Field mode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
            mode.setAccessible(true);
            // Set to MODE_NIGHT_UNSPECIFIED, as in a fresh process.
            mode.setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> c, String field) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (server replies arrive from OkHttp's threads); false after 10 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // 400 rounds with a 25 ms sleep each, about 10 s plus idling time. The condition is
        // checked after each idle.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Runs the main looper with its clock moving a second a step (a reward gate polls every second, a video plays
     * on that clock) until the condition holds; false after 200 steps.
     */
    public static boolean clockUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the first step, so one that already holds moves no time.
        // 200 steps are 200 s of looper clock.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The short real sleep lets replies from other threads be posted to the looper.
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the steps with the stand-in server down (a network drop) until their requests have failed (after the
     * client's retries), then starts it again on its port with the data it held. The server is the one
     * ServerListener started, outside Robolectric's class loader.
     */
    @SuppressWarnings("unchecked")
    public static void offline(Runnable steps) throws ReflectiveOperationException {
        Object server = System.getProperties().get("shuyun.stubserver");
        // Uses reflection because the server's class comes from another class loader, so a cast
        // would fail.
        int port = (int) server.getClass().getMethod("port").invoke(server);
        server.getClass().getMethod("stop").invoke(server);
        try {
            steps.run();
            // Allows 3 s of real time for the requests, and the client's retries, to fail.
            long until = System.currentTimeMillis() + 3000;
            idleUntil(() -> System.currentTimeMillis() > until);
        } finally {
            // Runs even when steps throw, so later tests get the server back on the same port.
            Field store = server.getClass().getField("store");
            File dir = (File) store.getType().getField("dir").get(store.get(server));
            Object again = server.getClass().getMethod("start", int.class, File.class).invoke(null, port, dir);
            Field data = store.getType().getField("data");
            ((Map<String, Object>) data.get(store.get(again))).putAll((Map<String, Object>) data.get(store.get(server)));
            // Replaced so that a later offline call stops the server that is actually running.
            System.getProperties().put("shuyun.stubserver", again);
        }
    }
}
