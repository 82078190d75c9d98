/*
 * Tracks one entry in an image upload list. It is either an add button (ADDBTN) or a picture (PIC)
 * with its local file path, upload progress, resulting server url, error flag and a timestamp.
 * Plain getters and setters expose the state, which callers update as an upload proceeds.
 */
package com.app.shuyun.model.bean;

public class UpImageBean {

    /**
     * Separates the add button entry from picture entries within the same list.
     */
    public enum ViewType {ADDBTN, PIC}

    private long timestamp;
    private double progress;        // 上传进度
    private ViewType viewType;      // 添加按钮或图片
    private String filePath;        // 上传的文件路径
    private String url;             // 上传完成后服务器端的地址
    private boolean error;          // 是否上传出现错误

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves viewType null, so a caller must set it before anything branches on getViewType.
     */
    public UpImageBean() {
    }

    public UpImageBean(ViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * A path always marks the entry PIC. Progress starts at 0.0, error at false, and url stays
     * null until setUrl is called.
     */
    public UpImageBean(String filePath) {
        this.viewType = ViewType.PIC;
        this.filePath = filePath;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
