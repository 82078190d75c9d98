/*
 * Stand-in for RxEasyHttp's PostRequest (com.zhouyou.http), which no registry serves: a POST with the params
 * as an application/x-www-form-urlencoded body.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    Request.Builder request() {
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) b.add(e.getKey(), e.getValue());
        return new Request.Builder().url(EasyHttp.getInstance().resolve(url)).post(b.build());
    }
}
