/*
 * Holds one row of the greenDAO table BOOK_CHAPTER_BEAN. BookChapterBeanDao builds it through the
 * six-argument constructor when reading a row, and takes every field back out through the getters
 * when binding an insert or update.
 */
package com.app.shuyun.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 章节目录中的一章，主键为 书籍id_章节序号
 */
@Entity
public class BookChapterBean {
    /**
     * The string key is set by the caller and greenDAO assigns nothing here, so it must be
     * non-null before insert because the column is TEXT PRIMARY KEY NOT NULL.
     */
    @Id
    private String _id;
    private int chapterId;      // 章节序号
    private String bookId;
    private String title;
    /**
     * Stored in the table as INTEGER 1 or 0.
     */
    private boolean isCached;   // 是否已缓存正文
    private long lastTime;      // 书籍更新时间（秒）

    /**
     * The parameter order matches column order 0 to 5, which readEntity relies on when it passes
     * cursor values by position.
     */
    public BookChapterBean(String _id, int chapterId, String bookId, String title, boolean isCached, long lastTime) {
        this._id = _id;
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.title = title;
        this.isCached = isCached;
        this.lastTime = lastTime;
    }

    public BookChapterBean() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getIsCached() {
        return isCached;
    }

    public void setIsCached(boolean isCached) {
        this.isCached = isCached;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
