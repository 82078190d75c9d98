/*
 * Response of the version check. Every field is a String, so status is compared as text, and
 * versioncode has to be parsed by the caller before any numeric comparison. Unset fields stay
 * null.
 */
package com.app.shuyun.model.resp;

/**
 * 版本检查的返回：status 为"1"时必须更新
 */
public class VersionResp {
    private String status;
    private String content;
    private String download;
    private String versionname;
    private String versioncode;
    private String today;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }
}
