/*
 * Holds one book record: its identity, cover, title, author and intro, read and update times, and
 * reading position. All twelve fields are private and reached through getters and setters. The
 * full constructor fills them at once, and the empty one leaves strings null, numbers zero and
 * isLocal false. hasnew and readed are int flags, not booleans. isLocal has two getter/setter
 * pairs over the same field.
 */
package com.app.shuyun.model.bean;

/**
 * 图书记录
 */
public class BookRecordBean {

    private String bookId; // 书籍编码

    private String bookCover; // 封面地址

    private String bookTitle; // 书籍标题

    private String bookAuthor;  // 作者

    private boolean isLocal; // 是否是本地书籍

    private long lastReadTime;

    private long lastUpdate;    // 小说最近一次的更新时间

    private int hasnew;     // 是否有新章(0-无 1-有)

    private String bookIntro;

    private int nextid;

    private int readed;     // 是否已阅读(0-否 1-是)

    private int pagePos;

    /**
     * Arguments follow a different order from the field declarations. After the four strings come
     * hasnew, nextid and readed, then bookIntro, pagePos, isLocal and the two long times. Swapping
     * adjacent ints such as hasnew and nextid, or lastReadTime and lastUpdate, compiles silently
     * and stores the wrong values.
     */
    public BookRecordBean(String bookId, String bookCover, String bookTitle, String bookAuthor, int hasnew,
                          int nextid, int readed, String bookIntro, int pagePos, boolean isLocal, long lastReadTime, long lastUpdate) {
        this.bookId = bookId;
        this.bookCover = bookCover;
        this.bookTitle = bookTitle;
        this.bookAuthor = bookAuthor;
        this.hasnew = hasnew;
        this.nextid = nextid;
        this.readed = readed;
        this.bookIntro = bookIntro;
        this.pagePos = pagePos;
        this.isLocal = isLocal;
        this.lastReadTime = lastReadTime;
        this.lastUpdate = lastUpdate;
    }

    public BookRecordBean() {
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    /**
     * getIsLocal and isLocal read the same field, and setIsLocal and setLocal both write it, so
     * either naming convention sees one shared value.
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

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }


    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    /**
     * Returns the raw int; callers test it against 1 rather than using a boolean.
     */
    public int getHasnew() {
        return hasnew;
    }

    public void setHasnew(int hasnew) {
        this.hasnew = hasnew;
    }

    public String getBookIntro() {
        return bookIntro;
    }

    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    public int getNextid() {
        return nextid;
    }

    public void setNextid(int nextid) {
        this.nextid = nextid;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }
}
