/*
 * Maps BookChapterBean to the SQLite table BOOK_CHAPTER_BEAN for greenDAO, keyed by the entity's
 * own string _id. The Properties ordinals fix each column's position: bindValues writes column n
 * to statement parameter n + 1, and readEntity reads it from cursor index offset + n. The table
 * definition, both bind methods and both read methods must therefore list columns in the same
 * order. DaoMaster calls createTable and dropTable and registers this class so its sessions can
 * build it.
 */
package com.app.shuyun.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.app.shuyun.model.bean.BookChapterBean;

/** 
 * DAO for table "BOOK_CHAPTER_BEAN".
*/
public class BookChapterBeanDao extends AbstractDao<BookChapterBean, String> {

    public static final String TABLENAME = "BOOK_CHAPTER_BEAN";

    /**
     * Properties of entity BookChapterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boolean argument marks the primary key; ordinal 0 is the column index that
         * bindValues and readEntity use.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property ChapterId = new Property(1, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property BookId = new Property(2, String.class, "bookId", false, "BOOK_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property IsCached = new Property(4, boolean.class, "isCached", false, "IS_CACHED");
        public final static Property LastTime = new Property(5, long.class, "lastTime", false, "LAST_TIME");
    }


    public BookChapterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CHAPTER_BEAN\" (" + //
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 1: chapterId
                "\"BOOK_ID\" TEXT," + // 2: bookId
                "\"TITLE\" TEXT," + // 3: title
                "\"IS_CACHED\" INTEGER NOT NULL ," + // 4: isCached
                "\"LAST_TIME\" INTEGER NOT NULL );"); // 5: lastTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapterBean entity) {
        // Statements are reused across entities, so clearing first resets every parameter to NULL;
        // a null string field below is then skipped and stored as NULL rather than as a value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        String _id = entity.get_id();
        if (_id != null) {
            // A null _id leaves parameter 1 NULL, which the NOT NULL primary key rejects on
            // insert.
            stmt.bindString(1, _id);
        }
        stmt.bindLong(2, entity.getChapterId());
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        // Booleans are stored as 1 or 0 and read back as true when the value is nonzero.
        stmt.bindLong(5, entity.getIsCached() ? 1L: 0L);
        stmt.bindLong(6, entity.getLastTime());
    }

    /**
     * Same mapping for the platform statement type; any column change must be made in both
     * overloads with the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapterBean entity) {
        stmt.clearBindings();
 
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
        stmt.bindLong(2, entity.getChapterId());
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        stmt.bindLong(5, entity.getIsCached() ? 1L: 0L);
        stmt.bindLong(6, entity.getLastTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * offset is where this entity's columns start in the cursor, so the cursor may carry other
     * columns first; with offset 0, title is read from index 3 and lastTime from index 5.
     */
    @Override
    public BookChapterBean readEntity(Cursor cursor, int offset) {
        BookChapterBean entity = new BookChapterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.getInt(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.getShort(offset + 4) != 0, // isCached
            cursor.getLong(offset + 5) // lastTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, so an object already held keeps
     * its identity but takes the stored values.
     */
    @Override
    public void readEntity(Cursor cursor, BookChapterBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChapterId(cursor.getInt(offset + 1));
        entity.setBookId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsCached(cursor.getShort(offset + 4) != 0);
        entity.setLastTime(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BookChapterBean entity, long rowId) {
        // The key is the entity's own string, so the rowId from SQLite is not used.
        return entity.get_id();
    }
    
    @Override
    public String getKey(BookChapterBean entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookChapterBean entity) {
        // Dereferences entity directly, so it expects a non-null argument; returns true only once
        // _id has been set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
