/*
 * Failure callback that the other Main ad callback interfaces extend; msg is a text reason such as
 * "no ad".
 */
package com.yk.e.callBack;

/**
 * 所有广告回调的共同部分：加载失败
 */
public interface MainAdCallBack {
    void onAdFail(String msg);
}
