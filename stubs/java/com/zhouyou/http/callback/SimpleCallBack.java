/*
 * Stand-in for RxEasyHttp's SimpleCallBack (com.zhouyou.http), which no registry serves: a CallBack that
 * needs only onError and onSuccess.
 */
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
