package com.app.shuyun.model.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.shuyun.TestSupport;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The jobs' requests through Api against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    /** The reply of one request, or the code of its error. */
    static String call(Consumer<SimpleCallBack<String>> request) {
        List<Object> got = new ArrayList<>();
        request.accept(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                got.add(e.getCode());
            }

            @Override
            public void onSuccess(String s) {
                got.add(s);
            }
        });
        assertTrue(TestSupport.idleUntil(() -> !got.isEmpty()));
        return String.valueOf(got.get(0));
    }

    @Test
    public void cacheAnswersWhileTheServerIsDown() throws Exception {
        String live = call(cb -> Api.getInstance().getBookDetail("2", "0", cb));
        Object server = System.getProperties().get("shuyun.stubserver");
        int port = (int) server.getClass().getMethod("port").invoke(server);
        server.getClass().getMethod("stop").invoke(server);
        try {
            assertEquals(live, call(cb -> Api.getInstance().getBookDetail("2", "0", cb)));
            // nothing stored under this key: the network error comes through
            assertTrue(call(cb -> Api.getInstance().getBookDetail("3", "0", cb)).matches("\\d+"));
        } finally {
            Object up = server.getClass().getMethod("start", int.class, File.class).invoke(null, port, new File("stubs/server"));
            System.getProperties().put("shuyun.stubserver", up);
        }
    }
}
