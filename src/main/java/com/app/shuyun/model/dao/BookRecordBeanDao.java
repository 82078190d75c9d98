/*
 * Maps BookRecordBean to the SQLite table BOOK_RECORD_BEAN for greenDAO, with bookId as the string
 * primary key and eleven further columns. Column position n in Properties is statement parameter n
 * + 1 in both bindValues overloads and cursor index offset + n in both readEntity methods. For
 * example, pagePos has ordinal 8, so it is bound at parameter 9 and read from offset + 8. The four
 * int fields, isLocal and the two long times are NOT NULL columns, while cover, title, author and
 * intro may be NULL.
 */
package com.app.shuyun.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.app.shuyun.model.bean.BookRecordBean;

/** 
 * DAO for table "BOOK_RECORD_BEAN".
*/
public class BookRecordBeanDao extends AbstractDao<BookRecordBean, String> {

    public static final String TABLENAME = "BOOK_RECORD_BEAN";

    /**
     * Properties of entity BookRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * bookId is both the key and column 0, so getKey, hasKey and readKey all go through it.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property BookCover = new Property(1, String.class, "bookCover", false, "BOOK_COVER");
        public final static Property BookTitle = new Property(2, String.class, "bookTitle", false, "BOOK_TITLE");
        public final static Property BookAuthor = new Property(3, String.class, "bookAuthor", false, "BOOK_AUTHOR");
        public final static Property Hasnew = new Property(4, int.class, "hasnew", false, "HASNEW");
        public final static Property Nextid = new Property(5, int.class, "nextid", false, "NEXTID");
        public final static Property Readed = new Property(6, int.class, "readed", false, "READED");
        public final static Property BookIntro = new Property(7, String.class, "bookIntro", false, "BOOK_INTRO");
        public final static Property PagePos = new Property(8, int.class, "pagePos", false, "PAGE_POS");
        public final static Property IsLocal = new Property(9, boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property LastReadTime = new Property(10, long.class, "lastReadTime", false, "LAST_READ_TIME");
        /**
         * Stored as INTEGER here, whereas the shelf table keeps its lastUpdate as TEXT.
         */
        public final static Property LastUpdate = new Property(11, long.class, "lastUpdate", false, "LAST_UPDATE");
    }


    public BookRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is skipped for an existing table; with false, SQLite
        // reports an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_RECORD_BEAN\" (" + //
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"BOOK_COVER\" TEXT," + // 1: bookCover
                "\"BOOK_TITLE\" TEXT," + // 2: bookTitle
                "\"BOOK_AUTHOR\" TEXT," + // 3: bookAuthor
                "\"HASNEW\" INTEGER NOT NULL ," + // 4: hasnew
                "\"NEXTID\" INTEGER NOT NULL ," + // 5: nextid
                "\"READED\" INTEGER NOT NULL ," + // 6: readed
                "\"BOOK_INTRO\" TEXT," + // 7: bookIntro
                "\"PAGE_POS\" INTEGER NOT NULL ," + // 8: pagePos
                "\"IS_LOCAL\" INTEGER NOT NULL ," + // 9: isLocal
                "\"LAST_READ_TIME\" INTEGER NOT NULL ," + // 10: lastReadTime
                "\"LAST_UPDATE\" INTEGER NOT NULL );"); // 11: lastUpdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookRecordBean entity) {
        // Clearing all parameters to NULL first means each null string field below stays NULL,
        // rather than keeping a value bound for an earlier entity on the same reused statement.
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            // A null bookId leaves parameter 1 NULL, which the NOT NULL primary key rejects on
            // insert.
            stmt.bindString(1, bookId);
        }
 
        String bookCover = entity.getBookCover();
        if (bookCover != null) {
            stmt.bindString(2, bookCover);
        }
 
        String bookTitle = entity.getBookTitle();
        if (bookTitle != null) {
            stmt.bindString(3, bookTitle);
        }
 
        String bookAuthor = entity.getBookAuthor();
        if (bookAuthor != null) {
            stmt.bindString(4, bookAuthor);
        }
        // The int fields are bound through bindLong, which widens them without loss, and they are
        // read back with getInt.
        stmt.bindLong(5, entity.getHasnew());
        stmt.bindLong(6, entity.getNextid());
        stmt.bindLong(7, entity.getReaded());
 
        String bookIntro = entity.getBookIntro();
        if (bookIntro != null) {
            stmt.bindString(8, bookIntro);
        }
        stmt.bindLong(9, entity.getPagePos());
        // isLocal is stored as 1 for true and 0 for false.
        stmt.bindLong(10, entity.getIsLocal() ? 1L: 0L);
        stmt.bindLong(11, entity.getLastReadTime());
        stmt.bindLong(12, entity.getLastUpdate());
    }

    /**
     * Same mapping as the overload above, for the platform SQLiteStatement; a column added to one
     * overload must be added to both at the same index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookRecordBean entity) {
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String bookCover = entity.getBookCover();
        if (bookCover != null) {
            stmt.bindString(2, bookCover);
        }
 
        String bookTitle = entity.getBookTitle();
        if (bookTitle != null) {
            stmt.bindString(3, bookTitle);
        }
 
        String bookAuthor = entity.getBookAuthor();
        if (bookAuthor != null) {
            stmt.bindString(4, bookAuthor);
        }
        stmt.bindLong(5, entity.getHasnew());
        stmt.bindLong(6, entity.getNextid());
        stmt.bindLong(7, entity.getReaded());
 
        String bookIntro = entity.getBookIntro();
        if (bookIntro != null) {
            stmt.bindString(8, bookIntro);
        }
        stmt.bindLong(9, entity.getPagePos());
        stmt.bindLong(10, entity.getIsLocal() ? 1L: 0L);
        stmt.bindLong(11, entity.getLastReadTime());
        stmt.bindLong(12, entity.getLastUpdate());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BookRecordBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed by position in column order 0 to 11, so the
        // constructor's parameter order must match the Properties ordinals; nextid, for instance,
        // comes from offset + 5.
        BookRecordBean entity = new BookRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookCover
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookAuthor
            cursor.getInt(offset + 4), // hasnew
            cursor.getInt(offset + 5), // nextid
            cursor.getInt(offset + 6), // readed
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bookIntro
            cursor.getInt(offset + 8), // pagePos
            cursor.getShort(offset + 9) != 0, // isLocal
            cursor.getLong(offset + 10), // lastReadTime
            cursor.getLong(offset + 11) // lastUpdate
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place from the current row, setting every persisted field.
     */
    @Override
    public void readEntity(Cursor cursor, BookRecordBean entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookCover(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHasnew(cursor.getInt(offset + 4));
        entity.setNextid(cursor.getInt(offset + 5));
        entity.setReaded(cursor.getInt(offset + 6));
        entity.setBookIntro(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPagePos(cursor.getInt(offset + 8));
        // Any nonzero stored value reads back as true.
        entity.setIsLocal(cursor.getShort(offset + 9) != 0);
        entity.setLastReadTime(cursor.getLong(offset + 10));
        entity.setLastUpdate(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BookRecordBean entity, long rowId) {
        // The key is the entity's own bookId, so the rowId SQLite returns for the insert is not
        // used.
        return entity.getBookId();
    }
    
    @Override
    public String getKey(BookRecordBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookRecordBean entity) {
        // Dereferences entity directly, so it expects a non-null argument; returns true only once
        // bookId is set.
        return entity.getBookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
