/*
 * Stand-in for RxEasyHttp's DownloadProgressCallBack (com.zhouyou.http), which no registry serves: the
 * progress of a download and the path of the saved file.
 */
package com.zhouyou.http.callback;

public abstract class DownloadProgressCallBack<T> extends CallBack<T> {
    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onCompleted() {
    }

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);
}
