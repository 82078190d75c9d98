/*
 * Gathers the app's local book storage behind one object: chapter lists, reading records and shelf
 * books kept in greenDAO tables reached through the DaoSession from App, plus chapter text and
 * chapter info cached as plain files at BookManager paths. Reads are query-builder calls that
 * return lists, single rows or counts. Writes run three ways: directly on the caller's thread,
 * queued on a greenDAO async session that returns before the data is stored, or in a synchronous
 * transaction. The shelf DAO is fetched once in the constructor and reused.
 */
package com.app.shuyun.model.local;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.App;
import com.app.shuyun.model.bean.BookChapterBean;
import com.app.shuyun.model.bean.BookRecordBean;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.dao.BookChapterBeanDao;
import com.app.shuyun.model.dao.BookRecordBeanDao;
import com.app.shuyun.model.dao.DaoSession;
import com.app.shuyun.model.dao.ShujiaBookBeanDao;
import com.app.shuyun.utils.BookManager;
import com.app.shuyun.utils.FileUtils;
import com.app.shuyun.utils.IOUtils;
import com.app.shuyun.utils.LogUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class BookRepository {

    private static final String TAG = "CollBookManager";
    /**
     * Taken from App at construction; all DAO access below goes through this one session.
     */
    private DaoSession mSession ;
    private ShujiaBookBeanDao mCollBookDao ;

    /**
     * Set by getInstance(); the constructor is public, so other instances can also be made.
     */
    private static volatile BookRepository sInstance;
    //单例
    public static BookRepository getInstance() {
        // Created on the first call; later calls return the same object.
        if (sInstance == null) {
            sInstance = new BookRepository();
        }
        return sInstance;
    }

    public BookRepository() {
        mSession = App.getDaoSession() ;
        mCollBookDao = mSession.getShujiaBookBeanDao() ;
    }

    /********************章节记录操作*************************/

    /**
     * 按章节序号获取书籍的章节列表
     *
     * @param bookId
     * @return
     */
    public List<BookChapterBean> getBookChapters(String bookId) {
        LogUtil.e(TAG, "===getBookChaptersInRx==== bookId:" + bookId);
            // Chapters of one book, sorted ascending by ChapterId; an unknown bookId yields an
            // empty list.
            QueryBuilder<BookChapterBean> qb = mSession.getBookChapterBeanDao().queryBuilder().orderAsc(BookChapterBeanDao.Properties.ChapterId);
            qb.where(BookChapterBeanDao.Properties.BookId.eq(bookId)) ;

            return qb.list();
    }

    public void updateBookChapter(BookChapterBean chapterBean){
        mSession.getBookChapterBeanDao().update(chapterBean);
    }

    /**
     * Loads every row with that _id and keeps the first; null when none match.
     */
    public BookChapterBean getBookChapter(String _id){
        List<BookChapterBean> chapterBeans =  mSession.getBookChapterBeanDao().queryBuilder().where(BookChapterBeanDao.Properties._id.eq(_id)).list();
        if(chapterBeans.size() > 0){
            return chapterBeans.get(0);
        }
        return null ;
    }

    /********************章节内容缓存*************************/

    /**
     * 保存章节
     *
     * @param folderName
     * @param fileName
     * @param content
     */
    public boolean saveChapterinfo(String folderName, String fileName, String content) {
        // FileWriter truncates any existing file, so a null content (no text in the reply) returns
        // false before it is opened and leaves the file as it was. IO failures also return false.
        if (content == null) {
            return false;
        }
        // Chapter text file under folderName; getChapterCacheContent reads the same path and
        // delChapterCacheContent removes it.
        File file = BookManager.getBookFile(folderName, fileName);
        Writer writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            // Paragraph tags are converted before writing, so the cache holds plain text.
            writer.write(stripHtml(content));
            writer.flush();
            writer.close();

            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "===saveChapterinfo=== 缓存章节IO出错" + e.toString());
            IOUtils.close(writer);
            return false;
        }
    }

    /**
     * Same write path as saveChapterinfo, but into the BookManager info file, and the content is
     * written as given without the paragraph-tag conversion. An existing file is overwritten; an
     * IOException returns false.
     */
    public boolean saveChapterinfoxs(String folderName, String fileName, String content) {
        File file = BookManager.getBookinfoFile(folderName, fileName);
        Writer writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            writer.flush();
            writer.close();

            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "==saveChapterinfoxs=== 缓存章节IO出错" + e.toString());
            IOUtils.close(writer);
            return false;
        }
    }

    /**
     * A missing file gives an empty string instead of null.
     */
    public String getChapterCacheContent(String folderName, String fileName) {
        File file = BookManager.getBookFile(folderName, fileName);
        LogUtil.e(TAG, "===getChapterCacheContent=== getBookFile:" + file);
        if (file.exists()) {
            return FileUtils.getFileContent(file);
        }
        return "";
    }

    public BookRecordBean getBookRecord(String bookId){
        // unique() gives null when no record has this BookId and throws if more than one does.
        return mSession.getBookRecordBeanDao().queryBuilder().where(BookRecordBeanDao.Properties.BookId.eq(bookId)).unique();
    }

    public List<BookRecordBean> getBookRecords(){
        // All records, most recently read first.
        return mSession.getBookRecordBeanDao().queryBuilder().orderDesc(BookRecordBeanDao.Properties.LastReadTime).list();
    }

    public List<BookRecordBean> getNetBookRecords(){
        // Same ordering, limited to records whose IsLocal is false.
        return mSession.getBookRecordBeanDao().queryBuilder().where(BookRecordBeanDao.Properties.IsLocal.eq(false)).orderDesc(BookRecordBeanDao.Properties.LastReadTime).list();
    }

    /**
     * 获取阅读记录数量
     *
     * @return
     */
    public int getBookRecordCount() {
        // The row count comes back as a long and is narrowed to int.
        return (int) mSession.getBookRecordBeanDao().queryBuilder().count();
    }

    public int getCollBookCount() {
        return (int) mCollBookDao.queryBuilder().count();
    }

    /**
     * 获取第一条阅读记录
     *
     * @return
     */
    public BookRecordBean getLastBookRecord() {
        // No sort order is applied, so this is the first row the database returns, not necessarily
        // the latest read; null on an empty table.
        List<BookRecordBean> bookRecordBeanList = mSession.getBookRecordBeanDao()
                .queryBuilder()
                .offset(0)
                .limit(1).list();
        if (bookRecordBeanList.size() == 0) return null;
        return bookRecordBeanList.get(0);
    }

    public ShujiaBookBean getCollBook(String bookId){
        // Shelf books are keyed by _id, which is matched against the book id here.
        return mCollBookDao.queryBuilder().where(ShujiaBookBeanDao.Properties._id.eq(bookId)).unique();
    }

    public List<ShujiaBookBean> getCollBooks() {
        // Whole shelf, most recently read first; getNetCollBooks and getLocCollBooks split it by
        // IsLocal.
        return mCollBookDao.queryBuilder().orderDesc(ShujiaBookBeanDao.Properties.LastReadTime).list();
    }

    public List<ShujiaBookBean> getNetCollBooks(){
        return mCollBookDao.queryBuilder().where(ShujiaBookBeanDao.Properties.IsLocal.eq(false)).orderDesc(ShujiaBookBeanDao.Properties.LastReadTime).list();
    }

    public List<ShujiaBookBean> getLocCollBooks(){
        return mCollBookDao.queryBuilder().where(ShujiaBookBeanDao.Properties.IsLocal.eq(true)).orderDesc(ShujiaBookBeanDao.Properties.LastReadTime).list();
    }

    public List<ShujiaBookBean> getCollBooks(List<String> bookId){
        // Fetches the shelf books whose _id is in the given list, in no set order; ids with no row
        // are simply absent from the result.
        return mCollBookDao.queryBuilder().where(ShujiaBookBeanDao.Properties._id.in(bookId)).list();
    }

    /**
     * Deletes the cached chapter file if present; the result of delete() is ignored and an empty
     * string is returned in every case.
     */
    public String delChapterCacheContent(String folderName, String fileName) {
        File file = BookManager.getBookFile(folderName, fileName);
        LogUtil.e(TAG, "===getChapterCacheContent=== getBookFile:" + file);
        if (file.exists()) {
            file.delete();
        }
        return "";
    }

    public String getChapterCacheinfo(String folderName, String fileName) {
        File file = BookManager.getBookinfoFile(folderName, fileName);
        if (file.exists()) {
            return FileUtils.getFileContent(file);
        }
        return "";
    }

    /**
     * Same as delChapterCacheContent, but for the info file.
     */
    public String delChapterCacheinfo(String folderName, String fileName) {
        File file = BookManager.getBookinfoFile(folderName, fileName);
        if (file.exists()) {
            file.delete();
        }
        return "";
    }

    /**
     * Each <p> becomes a tab and each </p> a newline, so <p>One</p><p>Two</p> becomes a tab, One,
     * a newline, a tab, Two and a newline. Other tags are kept as they are.
     */
    public String stripHtml(String content) {
        content = content.replaceAll("<p>", "\t");
        content = content.replaceAll("</p>", "\n");
        return content;
    }

    public void deleteCollBook(ShujiaBookBean collBook){
        mCollBookDao.delete(collBook);
    }

    public void deleteAllCollBook(){
        // Only shelf books with IsLocal false are removed; local ones stay. The bulk delete leaves
        // already loaded entities in the identity scope.
        mSession.getShujiaBookBeanDao().queryBuilder().where(ShujiaBookBeanDao.Properties.IsLocal.eq(false)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteCollBookByKey(String bookId){
        // Deletes by primary key without loading the entity first.
        mCollBookDao.deleteByKey(bookId);
    }

    public void deleteBookRecord(String bookId){
        // Removes all records for the book in one SQL delete; loaded record objects stay in the
        // identity scope.
        mSession.getBookRecordBeanDao().queryBuilder().where(BookRecordBeanDao.Properties.BookId.eq(bookId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllBookRecord(){
        mSession.getBookRecordBeanDao().deleteAll();
    }

    public void deleteChapters(String bookId){
        // Drops the whole chapter list of one book from the table only; cached chapter files are
        // not touched here.
        mSession.getBookChapterBeanDao().queryBuilder().where(BookChapterBeanDao.Properties.BookId.eq(bookId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteFileCache(String bookId){
        FileUtils.clearBookCacheById(bookId);
    }

    /**
     * Only the shelf row is removed; records, chapters and files are left to the other delete
     * methods.
     */
    public void deleteShujiaBook(ShujiaBookBean collBook){
        deleteCollBook(collBook);
    }

    /**
     * 异步保存章节列表
     *
     * @param chapterBeanList
     */
    public void saveBookChaptersWithAsync(final List<BookChapterBean> chapterBeanList) {
        // Queued on a new async session and run in one transaction on its worker thread, so this
        // returns before the chapters are stored; rows with the same key are replaced.
        mSession.startAsyncSession().runInTx(()->{
                mSession.getBookChapterBeanDao().insertOrReplaceInTx(chapterBeanList);
                LogUtil.e(TAG, "===saveBookChaptersWithAsync=== 进行存储") ;
            }
        );
    }
    public void updateBookChaptersWithAsync(final List<BookChapterBean> chapterBeanList) {
        mSession.startAsyncSession().runInTx(() -> {
            // Same async path, but updateInTx rewrites rows matched by their keys instead of
            // inserting.
            mSession.getBookChapterBeanDao().updateInTx(chapterBeanList);
            LogUtil.e(TAG, "saveBookChaptersWithAsync: 进行存储");
        });
    }

    /*********************阅读记录操作****************************/

    /**
     * 保存书籍记录
     *
     * @param bookRecordBean
     */
    public void saveBookRecord(BookRecordBean bookRecordBean) {
        LogUtil.e(TAG, "===saveBookRecord== 保存阅记录 bookTitle:" + bookRecordBean.getBookTitle()
            +"oid:"+bookRecordBean.getReaded()+" page:"+bookRecordBean.getPagePos()+" time:"+bookRecordBean.getLastReadTime());
        // Inserts the record or replaces the row with the same primary key, synchronously on the
        // calling thread.
        mSession.getBookRecordBeanDao().insertOrReplace(bookRecordBean);
    }

    public void updateBookRecord(BookRecordBean bookRecordBean) {
        // Issues an UPDATE only, so unlike saveBookRecord it never inserts a new row.
        mSession.getBookRecordBeanDao().update(bookRecordBean);
    }

    /**
     * 保存书籍记录 异步流
     *
     * @param bookRecordBeanList
     */
    public void saveBookRecordInTx(final List<BookRecordBean> bookRecordBeanList) {
        // Like saveBookChaptersWithAsync: queued and run later in one transaction, so the records
        // are not yet stored when this returns.
        mSession.startAsyncSession().runInTx(()->{
                mSession.getBookRecordBeanDao().insertOrReplaceInTx(bookRecordBeanList);
            }
        );
    }

    /*****************书架操作******************/
    /**
     * 保存书架书籍
     * @param collBook
     */
    public void saveCollBook(ShujiaBookBean collBook) {
        // Stored at once on the caller's thread, replacing any shelf row with the same _id.
        mCollBookDao.insertOrReplace(collBook);
        LogUtil.e(TAG, "===saveCollBook== 保存书架记录 readed:" + JSON.toJSONString(collBook.getReaded()));
    }

    public void saveCollBooksInTx(final List<ShujiaBookBean> shujiaBookBeanList) {
        // the shelf reads the books back right after: saved before it returns
        mSession.runInTx(() -> {
                // All books are written in one transaction on the calling thread.
                mSession.getShujiaBookBeanDao().insertOrReplaceInTx(shujiaBookBeanList);
                LogUtil.e(TAG, "===saveCollBooksInTx===");
            }
        );
    }
}
