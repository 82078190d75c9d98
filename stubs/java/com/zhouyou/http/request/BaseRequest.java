/*
 * Stand-in for RxEasyHttp's BaseRequest (com.zhouyou.http), which no registry serves: what every request
 * carries (params, cacheKey, cacheMode) and how a request answering a String runs.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This stub handles only String answers: execute takes a CallBack<String> and passes the raw body,
 * whereas the library parses the body into the callback's declared type.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected String cacheKey;
    protected CacheMode cacheMode;

    BaseRequest(String url) {
        this.url = url;
        params.put(EasyHttp.getInstance().commonParams());
    }

    public R params(HttpParams p) {
        params.put(p);
        return (R) this;
    }

    public R cacheKey(String key) {
        cacheKey = key;
        return (R) this;
    }

    public R cacheMode(CacheMode mode) {
        cacheMode = mode;
        return (R) this;
    }

    /** The HTTP request for these params. */
    abstract Request.Builder request();

    static ApiException error(Throwable t) {
        if (t instanceof ApiException) return (ApiException) t;
        return new ApiException(t, t instanceof IOException ? 1002 : 1000);
    }

    static ApiException httpError(Response r) {
        r.close();
        return new ApiException(new IOException("HTTP " + r.code() + " " + r.message()), r.code());
    }

    public Disposable execute(CallBack<String> callBack) {
        EasyHttp http = EasyHttp.getInstance();
        boolean cached = (cacheMode != null ? cacheMode : http.cacheMode()) == CacheMode.FIRSTREMOTE && cacheKey != null;
        callBack.onStart();
        return Observable.<String>create(emitter -> {
            String body;
            try {
                Response r = http.call(request(), emitter);
                if (!r.isSuccessful()) throw httpError(r);
                body = r.body().string();
                if (cached) http.saveCache(cacheKey, body);
            } catch (Exception e) {
                body = cached ? http.loadCache(cacheKey) : null;
                if (body == null) {
                    emitter.tryOnError(e);
                    return;
                }
            }
            emitter.onNext(body);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onSuccess, t -> callBack.onError(error(t)), callBack::onCompleted);
    }
}
