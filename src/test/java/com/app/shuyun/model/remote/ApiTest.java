package com.app.shuyun.model.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.shuyun.App;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.ui.widget.page.PageMode;
import com.app.shuyun.ui.widget.page.PageStyle;
import com.app.shuyun.utils.SharedPreUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubserver.StubServer;

/** The settings and the request signing the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @Test
    public void settingsDefaultAndChange() {
        ReadSettingManager m = ReadSettingManager.getInstance();
        assertEquals(PageMode.SIMULATION, m.getPageMode());
        m.setPageMode(PageMode.SCROLL);
        assertEquals(PageMode.SCROLL, m.getPageMode());
        assertNull(m.getSharedVoiceBookId());
        assertEquals("", SharedPreUtils.getInstance().getString("userinfo"));
        assertEquals(0, Api.getInstance().getUID());

        m.setPageStyle(PageStyle.BG_4);
        App.setModeVal("夜间模式");
        App.switchTheme(); // to night: the dark page
        assertEquals(PageStyle.BG_2, m.getPageStyle());
        App.setModeVal("日间模式");
        App.switchTheme(); // back: the page chosen before
        assertEquals(PageStyle.BG_4, m.getPageStyle());
    }

    static Object await(List<Object> got) throws InterruptedException {
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get(0);
    }

    static SimpleCallBack<String> into(List<Object> got) {
        return new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                got.add(e.getCode());
            }

            @Override
            public void onSuccess(String s) {
                got.add(s);
            }
        };
    }

    @Test
    public void requestToken() throws Exception {
        HttpParams p = new HttpParams();
        p.put("action", "search");
        p.put("key", "三体 a+b&c");
        Method getToken = Api.class.getDeclaredMethod("getToken", HttpParams.class);
        getToken.setAccessible(true);
        getToken.invoke(Api.getInstance(), p);
        String signed = "action=search&key=三体 a+b&c&tktime=" + p.urlParamsMap.get("tktime");
        String b64 = Base64.getEncoder().encodeToString(signed.getBytes(StandardCharsets.UTF_8));
        assertEquals(signed + "&token=" + StubServer.md5(b64 + "TOKEN_SALT_PLACEHOLDER"), p.toString());

        // the server accepts what Api signs (1000 = Api's answer to "token error") and refuses a forged token
        List<Object> got = new ArrayList<>();
        Api.getInstance().search("三体 a+b&c", 1, into(got));
        assertNotEquals(1000, await(got));
        p.put("token", "0123456789abcdef0123456789abcdef");
        got.clear();
        EasyHttp.get(System.getProperty("shuyun.server") + "/api/get").params(p).execute(into(got));
        assertEquals("token error", await(got));
    }
}
