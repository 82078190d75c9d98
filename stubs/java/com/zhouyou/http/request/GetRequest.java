/*
 * Stand-in for RxEasyHttp's GetRequest (com.zhouyou.http), which no registry serves: a GET with the params
 * as the URL-encoded query.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request.Builder request() {
        HttpUrl.Builder b = EasyHttp.getInstance().resolve(url).newBuilder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        return new Request.Builder().url(b.build());
    }
}
