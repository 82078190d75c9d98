/*
 * Tests the account screens with Robolectric: register by name or by SMS code, log in and out,
 * edit the profile and password, upload an avatar, and the login gate that the reading ad service
 * shows a guest. setUp resets process state through TestSupport and copies System.out into the
 * shared console buffer, because the server prints SMS codes there. smsCode and code scan that
 * buffer, and tearDown puts the original stream back. The static helpers type, tap, login,
 * finished and newUser build on one another, and each expects setUp to have run first.
 */
package com.app.shuyun.ui.activity;

import static com.app.shuyun.ui.BookAreaTest.host;
import static com.app.shuyun.ui.BookAreaTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.shuyun.R;
import com.app.shuyun.TestSupport;
import com.app.shuyun.advertise.ReadAdvService;
import com.app.shuyun.advertise.service.RewardAdvService;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.ui.fragmet.PersonalFragment;
import com.app.shuyun.ui.fragmet.ShujiaPageFragment;
import com.app.shuyun.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J19 and J20 through their screens: register, log in and out both ways, profile, its edit, a new password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared by all tests and locked on itself wherever it is written or read. It is cleared only
     * where a test resets it, so code returns the latest match for a number.
     */
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * The stream System.out held before setUp; every byte is also forwarded to it, so console
     * output still appears.
     */
    PrintStream out;

    @Before
    public void setUp() {
        TestSupport.newProcess();
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() { // the server prints its SMS codes
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (console) {
                    console.write(b);
                }
            }
        }, true));
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    static String smsCode(String tel) {
        // Waits until a code for this number appears and then reads it again; if none ever
        // appears, the result is null.
        TestSupport.idleUntil(() -> code(tel) != null);
        return code(tel);
    }

    static String code(String tel) {
        synchronized (console) {
            // The loop keeps the last match, so after a resend the newest code for the number is
            // returned.
            Matcher m = Pattern.compile("SMS code for " + tel + ": (\\d+)").matcher(console.toString());
            String code = null;
            while (m.find()) code = m.group(1);
            return code;
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes clicks again once the looper runs
    }

    static String unique() {
        // The remainder keeps the value to at most nine digits, e.g. nanoTime 123456789012345
        // gives 789012345.
        return String.valueOf(System.nanoTime() % 1000000000L);
    }

    /** Logs in through LoginActivity; true when the screen closed on success. */
    static boolean login(String name, String pass) {
        // The toast is cleared first so that an old message cannot end the wait. The wait then
        // ends on finishing, which means success, or on any new toast, such as an error.
        ShadowToast.reset();
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.unameEditText, name);
        type(a, R.id.pwdEditText, pass);
        tap(a, R.id.loginBtn);
        TestSupport.idleUntil(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return a.isFinishing();
    }

    static void finished(Activity a) {
        // The latest toast is the assertion message, so a failure shows why the screen stayed
        // open.
        assertTrue(ShadowToast.getTextOfLatestToast(), TestSupport.idleUntil(a::isFinishing));
    }

    /** A new user registered through RegisterActivity and logged in; password pw1. */
    static String newUser() {
        String name = "n" + unique();
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.unameEditText, name);
        // The nickname is the name with a prefix, and the tab test later expects to see it.
        type(reg, R.id.nicknameEditText, "昵" + name);
        type(reg, R.id.pwdEditText, "pw1");
        type(reg, R.id.pwd2EditText, "pw1");
        tap(reg, R.id.regBtn);
        finished(reg);
        return name;
    }

    @Test
    public void registerByNameLogInWrongAndRightAndLogOutFromTheTab() {
        String name = newUser();
        // Clears the session left by registration so that login is tried while logged out.
        Api.getInstance().removeSpUserInfo();

        assertFalse(login(name, "wrong"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A UID of 0 means no user is logged in.
        assertEquals(0, Api.getInstance().getUID());
        assertTrue(login(name, "pw1"));
        assertEquals(name, Api.getInstance().getSpUserInfo().name);

        PersonalFragment tab = PersonalFragment.newInstance();
        host(tab);
        assertEquals("昵" + name, ((TextView) tab.getView().findViewById(R.id.nickname)).getText().toString());
        tab.getView().findViewById(R.id.item_logout).performClick();
        // Idling the main looper lets the logout click's work run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Api.getInstance().getUID());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.item_login).getVisibility());
    }

    @Test
    public void registerByCodeThenLogInByCodeWithTheCountdownCarriedOver() {
        // The number is 139 followed by eight zero-padded digits from nanoTime, e.g. a remainder
        // of 4567 gives 13900004567.
        String tel = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        RegisterByCodeActivity reg = start(RegisterByCodeActivity.class);
        type(reg, R.id.unameEditText, tel);
        type(reg, R.id.nicknameEditText, "手机" + tel);
        tap(reg, R.id.codeButton);
        type(reg, R.id.codeEditText, smsCode(tel));
        // the send time is kept in seconds, for the next code screen's countdown
        TestSupport.idleUntil(() -> SharedPreUtils.getInstance().getInt("CountSecondTime", 0) != 0);
        long saved = SharedPreUtils.getInstance().getInt("CountSecondTime", 0);
        // The saved value must lie within five seconds of the current epoch seconds.
        assertTrue(saved + " vs now", Math.abs(System.currentTimeMillis() / 1000 - saved) < 5);
        tap(reg, R.id.regBtn);
        finished(reg);
        assertEquals(tel, Api.getInstance().getSpUserInfo().tel);
        Api.getInstance().removeSpUserInfo();
        RegisterByCodeActivity again = start(RegisterByCodeActivity.class); // reopened within the minute
        // A running countdown shows text ending in the seconds unit.
        assertTrue(((TextView) again.findViewById(R.id.codeButton)).getText().toString().endsWith("秒"));

        LoginByCodeActivity login = start(LoginByCodeActivity.class);
        // The login-by-code screen shows the same countdown.
        assertTrue(((TextView) login.findViewById(R.id.codeButton)).getText().toString().endsWith("秒"));
        tap(login, R.id.toReg);
        assertEquals(RegisterByCodeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        type(login, R.id.unameEditText, tel);
        // A code that cannot be valid must bring the invalid-code toast and leave the screen open.
        type(login, R.id.codeEditText, "000000x");
        tap(login, R.id.loginBtn);
        TestSupport.idleUntil(() -> "验证码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        login.findViewById(R.id.codeButton).setClickable(true); // as after the countdown
        synchronized (console) {
            // Clearing the buffer makes smsCode wait for the code sent by the next tap rather than
            // find the one from registration.
            console.reset();
        }
        tap(login, R.id.codeButton);
        type(login, R.id.codeEditText, smsCode(tel));
        tap(login, R.id.loginBtn);
        finished(login);
        assertEquals(tel, Api.getInstance().getSpUserInfo().tel);
    }

    /** The number is edited and the button tapped again while the code is being checked. */
    @Test
    public void theNumberUsedIsTheOneItsCodeWasCheckedFor() {
        // other differs from tel only in its first three digits, so it is a different number of
        // the same form.
        String tel = "137" + String.format("%08d", System.nanoTime() % 100000000L), other = "136" + tel.substring(3);
        RegisterByCodeActivity reg = start(RegisterByCodeActivity.class);
        type(reg, R.id.unameEditText, tel);
        type(reg, R.id.nicknameEditText, "手机" + tel);
        tap(reg, R.id.codeButton);
        type(reg, R.id.codeEditText, smsCode(tel));
        // onclick is called directly, bypassing the view's click handling, so the second call
        // comes after the number field has changed and while the first check may still be pending.
        reg.onclick(reg.findViewById(R.id.regBtn));
        type(reg, R.id.unameEditText, other);
        reg.onclick(reg.findViewById(R.id.regBtn));
        finished(reg);
        // The logged-in number must be the one the code was sent to, not the edited one.
        assertEquals(tel, Api.getInstance().getSpUserInfo().tel);
        Api.getInstance().removeSpUserInfo();

        LoginByCodeActivity login = start(LoginByCodeActivity.class);
        login.findViewById(R.id.codeButton).setClickable(true); // as after the countdown
        type(login, R.id.unameEditText, tel);
        synchronized (console) {
            console.reset();
        }
        tap(login, R.id.codeButton);
        type(login, R.id.codeEditText, smsCode(tel));
        login.onclick(login.findViewById(R.id.loginBtn));
        type(login, R.id.unameEditText, other);
        login.onclick(login.findViewById(R.id.loginBtn));
        finished(login);
        assertEquals(tel, Api.getInstance().getSpUserInfo().tel);
    }

    @Test
    public void profileEditKeepsLocalBooksAndANewPasswordIsTheOneThatLogsIn() {
        String name = newUser();
        ShujiaBookBean local = new ShujiaBookBean();
        // The local book's id includes the user name so it differs between runs, and setIsLocal
        // marks it as local.
        local.set_id("local" + name);
        local.setTitle("本地书");
        local.setIsLocal(true);
        BookRepository.getInstance().saveCollBook(local);
        host(ShujiaPageFragment.newInstance()); // the shelf, as the app has it open

        UserInfoActivity info = start(UserInfoActivity.class);
        TextView nick = info.findViewById(R.id.nickname);
        assertTrue(TestSupport.idleUntil(() -> nick.getText().toString().startsWith("昵" + name)));
        tap(info, R.id.toedit);
        // The editor is built from the intent UserInfoActivity started, so it gets whatever extras
        // that intent carries.
        InfoEditorActivity edit = Robolectric.buildActivity(InfoEditorActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        type(edit, R.id.nickname, "新" + name);
        type(edit, R.id.qq, "12345");
        tap(edit, R.id.gender_nv);
        tap(edit, R.id.saveBtn);
        finished(edit);
        assertTrue("a profile edit keeps the local books", BookRepository.getInstance().getCollBook(local.get_id()) != null);
        UserInfoActivity again = start(UserInfoActivity.class);
        TextView qq = again.findViewById(R.id.qq);
        // QQ and gender are read back from a fresh profile screen.
        assertTrue(TestSupport.idleUntil(() -> "12345".equals(qq.getText().toString())));
        assertEquals("女", ((TextView) again.findViewById(R.id.gender)).getText().toString());

        tap(again, R.id.toeditpwd);
        PasswordEditorActivity pwd = Robolectric.buildActivity(PasswordEditorActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        type(pwd, R.id.pwdEditText, "new");
        // tap idles the looper, so the mismatch toast can be checked straight away.
        type(pwd, R.id.pwd2EditText, "ne");
        tap(pwd, R.id.saveBtn);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.pwd2EditText, "new");
        tap(pwd, R.id.saveBtn);
        finished(pwd);
        Api.getInstance().removeSpUserInfo();
        // After the change, the old password must fail and the new one must succeed.
        assertFalse(login(name, "pw1"));
        assertTrue(login(name, "new"));
    }

    @Test
    public void anAvatarPickedAndCroppedOnTheTabReachesTheServer() throws Exception {
        newUser();
        // The write permission is granted up front because the photo and the crop output are in
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalFragment tab = PersonalFragment.newInstance();
        Activity a = host(tab);
        tab.getView().findViewById(R.id.avatar).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg"); // from the album
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked image leads to a crop request. Its EXTRA_OUTPUT uri is where the cropped file
        // must be, so the test writes it there before returning RESULT_OK with no data.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 9, 9}); // what the crop app writes
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload runs asynchronously, and success shows as a toast.
        assertTrue(TestSupport.idleUntil(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast())));
        UserInfoActivity info = start(UserInfoActivity.class); // the profile reads the avatar back from the server
        // The stored avatar must start with the server base from the shuyun.server property
        // followed by /files/avatar/.
        assertTrue(TestSupport.idleUntil(() -> Api.getInstance().getSpUserInfo().avatar.startsWith(System.getProperty("shuyun.server") + "/files/avatar/")));
    }

    @Test
    public void theReadersAdGateSendsAGuestToBothLogins() {
        AppCompatActivity reader = start(AppCompatActivity.class); // stands for the reader
        // For a guest, consumer must start LoginByCodeActivity and finish the reader activity.
        new ReadAdvService().consumer(new RewardAdvService(reader, "chapter"));
        assertEquals(LoginByCodeActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reader.isFinishing());
        AppCompatActivity reader2 = start(AppCompatActivity.class);
        // cpshow shows a dialog instead, and clicking its consumer5ad button must send the guest
        // to LoginActivity.
        new ReadAdvService().cpshow(new RewardAdvService(reader2, "chapter"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.consumer5ad).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(reader2).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reader2.isFinishing());
    }
}
