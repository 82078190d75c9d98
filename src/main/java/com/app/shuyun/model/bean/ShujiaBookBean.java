/*
 * Represents one shelf entry, which ShujiaBookBeanDao stores as a row of SHUJIA_BOOK_BEAN whose
 * thirteen columns map to every field except itemType. It also serves as an item of a multi-type
 * list, where getItemType tells the adapter which layout to use.
 */
package com.app.shuyun.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 书架上的书。本地书的 _id 为文件路径的16位MD5，cover 为文件路径。
 * itemType 为书架列表的显示方式（1 网格，2 列表），不存库。
 */
@Entity
public class ShujiaBookBean implements MultiItemEntity {
    /**
     * The key is chosen by the caller and must be non-null before insert, since the column is TEXT
     * PRIMARY KEY NOT NULL; a plain insert of an id already stored fails the primary-key
     * constraint.
     */
    @Id
    private String _id;
    /**
     * title, cover and isLocal are public and also have getters and setters, but the DAO reads and
     * writes them only through the accessors.
     */
    public String title;
    private String author;
    private String shortIntro;
    public String cover;
    private String lastChapterId;
    private String lastChapter;
    /**
     * Kept as text, unlike the INTEGER lastUpdate column in BOOK_RECORD_BEAN.
     */
    private String lastUpdate;   // 最近更新时间（秒）
    private String nexturl;
    public boolean isLocal;
    private long lastReadTime;
    private int hasnew;          // 是否有新章(0-无 1-有)
    private int readed;          // 读到的章节
    @Transient
    private int itemType = 1;

    /**
     * The argument order equals the DAO's column order 0 to 12 and leaves out itemType; readEntity
     * passes cursor values by position, so reordering parameters here would silently swap fields.
     */
    public ShujiaBookBean(String _id, String title, String author, String shortIntro, String cover, String lastChapterId,
                          String lastChapter, String lastUpdate, String nexturl, boolean isLocal, long lastReadTime, int hasnew, int readed) {
        this._id = _id;
        this.title = title;
        this.author = author;
        this.shortIntro = shortIntro;
        this.cover = cover;
        this.lastChapterId = lastChapterId;
        this.lastChapter = lastChapter;
        this.lastUpdate = lastUpdate;
        this.nexturl = nexturl;
        this.isLocal = isLocal;
        this.lastReadTime = lastReadTime;
        this.hasnew = hasnew;
        this.readed = readed;
    }

    /**
     * Leaves every field at its default, with itemType at 1.
     */
    public ShujiaBookBean() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(String lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getNexturl() {
        return nexturl;
    }

    public void setNexturl(String nexturl) {
        this.nexturl = nexturl;
    }

    /**
     * Named getIsLocal to match the field isLocal; the DAO calls this name when binding column 9.
     */
    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public int getHasnew() {
        return hasnew;
    }

    public void setHasnew(int hasnew) {
        this.hasnew = hasnew;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    /**
     * Read by the list adapter to pick a layout for each item; returns the transient value, which
     * is 1 unless setItemType changed it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
