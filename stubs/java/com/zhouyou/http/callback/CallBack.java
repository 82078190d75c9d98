/*
 * Stand-in for RxEasyHttp's CallBack (com.zhouyou.http), which no registry serves: the answer to one
 * request, delivered on the main thread.
 */
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
