package com.app.shuyun.model.remote;

import static com.app.shuyun.model.remote.ApiTest.await;
import static com.app.shuyun.model.remote.ApiTest.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.model.resp.LoginResp;
import com.app.shuyun.model.resp.RegResp;
import com.app.shuyun.model.resp.ReviewsPageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The jobs' requests through Api against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    static String call(java.util.function.Consumer<List<Object>> request) throws InterruptedException {
        List<Object> got = new ArrayList<>();
        request.accept(got);
        return String.valueOf(await(got));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String name = "u" + System.nanoTime() % 100000000;
        RegResp reg = JSON.parseObject(call(g -> Api.getInstance().reg(name, "新读者", "pw1234", into(g))), RegResp.class);
        assertEquals("1", reg.reg.status);
        RegResp again = JSON.parseObject(call(g -> Api.getInstance().reg(name, "别人", "x", into(g))), RegResp.class);
        assertEquals("0", again.reg.status); // a taken name

        LoginResp ok = JSON.parseObject(call(g -> Api.getInstance().login(name, "pw1234", into(g))), LoginResp.class);
        assertEquals("1", ok.login.status);
        assertEquals(reg.reg.id, ok.login.id);
        LoginResp wrong = JSON.parseObject(call(g -> Api.getInstance().login(name, "nope", into(g))), LoginResp.class);
        assertEquals("0", wrong.login.status);
    }

    @Test
    public void searchPagesAndAReviewShowsUp() throws Exception {
        JSONObject p1 = JSON.parseObject(call(g -> Api.getInstance().search("客", 1, into(g))));
        JSONObject p2 = JSON.parseObject(call(g -> Api.getInstance().search("客", 2, into(g))));
        assertEquals(15, p1.getJSONArray("searchlist").size());
        assertTrue(p2.getIntValue("listnum") < 15);
        assertTrue(!p1.getJSONArray("searchlist").getJSONObject(0).getJSONObject("novel").getString("id")
                .equals(p2.getJSONArray("searchlist").getJSONObject(0).getJSONObject("novel").getString("id")));

        String text = "好看 " + System.nanoTime();
        call(g -> Api.getInstance().login("reader", "reader123", new com.zhouyou.http.callback.SimpleCallBack<String>() {
            @Override public void onError(com.zhouyou.http.exception.ApiException e) { g.add(e); }
            @Override public void onSuccess(String s) { Api.getInstance().saveSpUserInfo(JSON.parseObject(s, LoginResp.class).login); g.add(s); }
        }));
        String posted = call(g -> Api.getInstance().postComment("1", text, into(g)));
        assertEquals("1", JSON.parseObject(posted).getJSONObject("pinglun").getString("status"));
        ReviewsPageData page = JSON.parseObject(call(g -> Api.getInstance().getReviews("1", 1, 0, into(g))), ReviewsPageData.class);
        assertEquals(text, page.reviewslist.get(0).posttext);
    }

    @Test
    public void cacheAnswersWhileTheServerIsDown() throws Exception {
        String live = call(g -> Api.getInstance().getBookDetail("2", "0", into(g)));
        Object server = System.getProperties().get("shuyun.stubserver");
        int port = (int) server.getClass().getMethod("port").invoke(server);
        server.getClass().getMethod("stop").invoke(server);
        try {
            assertEquals(live, call(g -> Api.getInstance().getBookDetail("2", "0", into(g))));
            // nothing stored under this key: the network error comes through
            assertTrue(call(g -> Api.getInstance().getBookDetail("3", "0", into(g))).matches("\\d+"));
        } finally {
            Object up = server.getClass().getMethod("start", int.class, File.class).invoke(null, port, new File("stubs/server"));
            System.getProperties().put("shuyun.stubserver", up);
        }
    }
}
