/*
 * Data holder for one feedback message together with its reply. Every field, including the ids and
 * the time, is a String, so callers compare and display them as text. A message that has no reply
 * yet leaves reply null.
 */
package com.app.shuyun.model.resp;

/**
 * 一条消息（建议与回复）
 */
public class Msg {
    private String id;
    private String uid;
    private String uName;
    private String content;
    private String deviceId;
    private String JPushId;
    private String time;
    private String reply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getJPushId() {
        return JPushId;
    }

    public void setJPushId(String JPushId) {
        this.JPushId = JPushId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
