/*
 * Extends SimpleCallBack with an empty onError, so an ApiException reaching it is dropped and
 * subclasses handle only the remaining callbacks.
 */
package com.app.shuyun.model.remote;

import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public abstract class MySimpleCallBack<T> extends SimpleCallBack<T> {

    @Override
    public void onError(ApiException e) {
    }


}
