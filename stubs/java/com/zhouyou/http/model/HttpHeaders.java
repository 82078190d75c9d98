/*
 * Stand-in for RxEasyHttp's HttpHeaders (com.zhouyou.http), which no registry serves: headers sent with
 * every request.
 */
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
