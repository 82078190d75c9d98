/*
 * Checks what the request code relies on: the theme switch swaps the reader's page style and
 * restores it, getToken signs a request, parse reads query parameters, and getSamechapter keeps
 * each book's reply for use when the network fails. The private getToken is reached by reflection.
 * BookAreaTest.call waits for a reply and TestSupport.offline takes the stub server down.
 */
package com.app.shuyun.model.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.shuyun.App;
import com.app.shuyun.TestSupport;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.ui.BookAreaTest;
import com.app.shuyun.ui.widget.page.PageStyle;
import com.zhouyou.http.model.HttpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import stubserver.StubServer;

/** The settings and the request signing the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @Test
    public void nightModeTakesTheDarkPageAndDayModeGivesItBack() {
        ReadSettingManager m = ReadSettingManager.getInstance();
        // A non-default style is chosen first, so the later restore can be told apart from a
        // reset.
        m.setPageStyle(PageStyle.BG_4);
        App.setModeVal("夜间模式");
        App.switchTheme(); // to night: the dark page
        assertEquals(PageStyle.BG_2, m.getPageStyle());
        App.setModeVal("日间模式");
        App.switchTheme(); // back: the page chosen before
        assertEquals(PageStyle.BG_4, m.getPageStyle());
    }

    @Test
    public void requestToken() throws Exception {
        HttpParams p = new HttpParams();
        p.put("action", "search");
        p.put("key", "三体 a+b&c");
        // getToken is private, so it is called reflectively; it adds tktime and token to the given
        // params in place.
        Method getToken = Api.class.getDeclaredMethod("getToken", HttpParams.class);
        getToken.setAccessible(true);
        getToken.invoke(Api.getInstance(), p);
        // The signed string joins the params in insertion order with raw, unescaped values, so the
        // space, + and & in the key stay as they are, and tktime comes last.
        String signed = "action=search&key=三体 a+b&c&tktime=" + p.urlParamsMap.get("tktime");
        // The expected token is the stub server's md5 of this Base64 text followed by the fixed
        // salt text, and toString must be the signed string plus &token=.
        String b64 = Base64.getEncoder().encodeToString(signed.getBytes(StandardCharsets.UTF_8));
        assertEquals(signed + "&token=" + StubServer.md5(b64 + "TOKEN_SALT_PLACEHOLDER"), p.toString());
    }

    @Test
    public void aQueryParameterWithoutAValueReadsEmpty() {
        // "id=" with nothing after the equals sign maps to an empty string, not to null or to a
        // missing key.
        Map<String, String> q = Api.getInstance().parse("xiashu://book?id=&type=cover");
        assertEquals("", q.get("id"));
        assertEquals("cover", q.get("type"));
    }

    @Test
    public void theOtherSourcesOfTwoBooksSameChapterAreKeptApart() throws Exception {
        // Books 1 and 2 are fetched for the same chapter so each has a stored reply, with book 2's
        // fetched last.
        BookAreaTest.call(cb -> Api.getInstance().getSamechapter("1", "2", "0", cb));
        BookAreaTest.call(cb -> Api.getInstance().getSamechapter("2", "2", "0", cb));
        TestSupport.offline(() -> { // the network fails: book 1's sources as they came last
            String got = BookAreaTest.call(cb -> Api.getInstance().getSamechapter("1", "2", "0", cb));
            // The path /chapter/1/2.txt belongs to book 1 chapter 2, so the offline reply is book
            // 1's and not the later book 2 reply.
            assertTrue(got, got.contains("/chapter/1/2.txt"));
        });
    }
}
