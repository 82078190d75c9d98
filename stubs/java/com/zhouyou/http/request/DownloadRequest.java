/*
 * Stand-in for RxEasyHttp's DownloadRequest (com.zhouyou.http), which no registry serves: a GET whose body
 * is written to savePath/saveName, reporting progress on the main thread and then the file's path.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This stub writes exactly to savePath/saveName as given, whereas the library picks a default
 * folder and file name when they are missing.
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath, saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String path) {
        savePath = path;
        return this;
    }

    public DownloadRequest saveName(String name) {
        saveName = name;
        return this;
    }

    @Override
    Request.Builder request() {
        return new Request.Builder().url(EasyHttp.getInstance().resolve(url));
    }

    public Disposable execute(DownloadProgressCallBack<String> callBack) {
        callBack.onStart();
        return Observable.create(emitter -> {
            File file = new File(savePath, saveName);
            long total, read = 0, shown = -1;
            try {
                Response r = EasyHttp.getInstance().call(request(), emitter);
                if (!r.isSuccessful()) throw httpError(r);
                file.getParentFile().mkdirs();
                total = r.body().contentLength();
                try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        read += n;
                        long pct = total > 0 ? read * 100 / total : -1;
                        if (pct != shown) emitter.onNext(new long[]{read, total, read == total ? 1 : 0});
                        shown = pct;
                    }
                }
            } catch (Exception e) {
                emitter.tryOnError(e);
                return;
            }
            if (read != total) emitter.onNext(new long[]{read, total, 1});
            emitter.onNext(file.getPath());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o instanceof long[]) {
                        long[] p = (long[]) o;
                        callBack.update(p[0], p[1], p[2] == 1);
                    } else {
                        callBack.onComplete((String) o);
                    }
                }, t -> callBack.onError(error(t)), callBack::onCompleted);
    }
}
