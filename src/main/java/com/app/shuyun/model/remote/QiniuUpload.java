/*
 * Supplies the Qiniu SDK upload manager and the public URL prefix for uploaded images. Both switch
 * to Api.Server's scheme and host when it is set.
 */
package com.app.shuyun.model.remote;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.net.URI;

/**
 * 七牛图片上传。设了 shuyun.server 时(见 Api.Server)，上传地址和图片的访问前缀都换成它的协议和主机，
 * 七牛的上传统计也不再发出；没设时用七牛默认的上传地址和图片的 host
 */
public class QiniuUpload {
    /**
     * Fixed once, at class initialization, so a later change to Api.Server does not reach this
     * prefix.
     */
    public static final String urlPrefix = Api.Server != null ? Api.Server + "/" : "https://images.example/";//上传后图片的地址前缀

    public static UploadManager uploadManager() {
        if (Api.Server == null) {
            return new UploadManager();
        }
        // These are global SDK flags, so they also apply to every UploadManager created
        // afterwards.
        Config.isRecord = false;
        Config.isUpload = false;
        URI server = URI.create(Api.Server);
        return new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{server.getAuthority()}))
                .useHttps("https".equals(server.getScheme()))
                .build());
    }
}
