/*
 * Maps ShujiaBookBean to the SQLite table SHUJIA_BOOK_BEAN for greenDAO, keyed by the bean's
 * string _id. The thirteen Properties ordinals fix the column order shared by createTable, both
 * bindValues overloads and both readEntity methods: column n is statement parameter n + 1 and
 * cursor index offset + n. itemType is not a column, so nothing here saves it, and entities built
 * from a row get its field default. DaoMaster creates, drops and registers this DAO alongside the
 * other two.
 */
package com.app.shuyun.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.app.shuyun.model.bean.ShujiaBookBean;

/** 
 * DAO for table "SHUJIA_BOOK_BEAN".
*/
public class ShujiaBookBeanDao extends AbstractDao<ShujiaBookBean, String> {

    public static final String TABLENAME = "SHUJIA_BOOK_BEAN";

    /**
     * Properties of entity ShujiaBookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only _id carries the primary-key flag; its ordinal 0 is the index that readKey uses.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property ShortIntro = new Property(3, String.class, "shortIntro", false, "SHORT_INTRO");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property LastChapterId = new Property(5, String.class, "lastChapterId", false, "LAST_CHAPTER_ID");
        public final static Property LastChapter = new Property(6, String.class, "lastChapter", false, "LAST_CHAPTER");
        /**
         * lastUpdate is a TEXT column here and holds whatever string the bean carries.
         */
        public final static Property LastUpdate = new Property(7, String.class, "lastUpdate", false, "LAST_UPDATE");
        public final static Property Nexturl = new Property(8, String.class, "nexturl", false, "NEXTURL");
        /**
         * The columns from ordinal 9 on are NOT NULL INTEGER columns; ordinals 0 to 8 are TEXT and
         * may be NULL, except the key.
         */
        public final static Property IsLocal = new Property(9, boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property LastReadTime = new Property(10, long.class, "lastReadTime", false, "LAST_READ_TIME");
        public final static Property Hasnew = new Property(11, int.class, "hasnew", false, "HASNEW");
        public final static Property Readed = new Property(12, int.class, "readed", false, "READED");
    }


    public ShujiaBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes SQLite report an error; with true, the
        // statement does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHUJIA_BOOK_BEAN\" (" + //
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "\"TITLE\" TEXT," + // 1: title
                "\"AUTHOR\" TEXT," + // 2: author
                "\"SHORT_INTRO\" TEXT," + // 3: shortIntro
                "\"COVER\" TEXT," + // 4: cover
                "\"LAST_CHAPTER_ID\" TEXT," + // 5: lastChapterId
                "\"LAST_CHAPTER\" TEXT," + // 6: lastChapter
                "\"LAST_UPDATE\" TEXT," + // 7: lastUpdate
                "\"NEXTURL\" TEXT," + // 8: nexturl
                "\"IS_LOCAL\" INTEGER NOT NULL ," + // 9: isLocal
                "\"LAST_READ_TIME\" INTEGER NOT NULL ," + // 10: lastReadTime
                "\"HASNEW\" INTEGER NOT NULL ," + // 11: hasnew
                "\"READED\" INTEGER NOT NULL );"); // 12: readed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHUJIA_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShujiaBookBean entity) {
        // The statement is reused across entities, so every parameter is reset to NULL first; a
        // null string field below is skipped and is therefore stored as NULL instead of an earlier
        // entity's value.
        stmt.clearBindings();
 
        String _id = entity.get_id();
        if (_id != null) {
            // A null _id leaves parameter 1 NULL, and the NOT NULL primary key then rejects the
            // insert.
            stmt.bindString(1, _id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String shortIntro = entity.getShortIntro();
        if (shortIntro != null) {
            stmt.bindString(4, shortIntro);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            // Example of the index rule: cover has ordinal 4, so it binds to parameter 5 and is
            // read from offset + 4.
            stmt.bindString(5, cover);
        }
 
        String lastChapterId = entity.getLastChapterId();
        if (lastChapterId != null) {
            stmt.bindString(6, lastChapterId);
        }
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(7, lastChapter);
        }
 
        String lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindString(8, lastUpdate);
        }
 
        String nexturl = entity.getNexturl();
        if (nexturl != null) {
            stmt.bindString(9, nexturl);
        }
        // isLocal becomes 1 or 0, and readEntity treats any nonzero value as true.
        stmt.bindLong(10, entity.getIsLocal() ? 1L: 0L);
        stmt.bindLong(11, entity.getLastReadTime());
        // hasnew and readed are ints widened to long for binding, and they are read back with
        // getInt.
        stmt.bindLong(12, entity.getHasnew());
        stmt.bindLong(13, entity.getReaded());
    }

    /**
     * Same mapping for the platform statement type; keep the indices identical to the overload
     * above when changing columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShujiaBookBean entity) {
        stmt.clearBindings();
 
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String shortIntro = entity.getShortIntro();
        if (shortIntro != null) {
            stmt.bindString(4, shortIntro);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        String lastChapterId = entity.getLastChapterId();
        if (lastChapterId != null) {
            stmt.bindString(6, lastChapterId);
        }
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(7, lastChapter);
        }
 
        String lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindString(8, lastUpdate);
        }
 
        String nexturl = entity.getNexturl();
        if (nexturl != null) {
            stmt.bindString(9, nexturl);
        }
        stmt.bindLong(10, entity.getIsLocal() ? 1L: 0L);
        stmt.bindLong(11, entity.getLastReadTime());
        stmt.bindLong(12, entity.getHasnew());
        stmt.bindLong(13, entity.getReaded());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the TEXT column at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ShujiaBookBean readEntity(Cursor cursor, int offset) {
        // Cursor values are passed by position in column order 0 to 12, so the bean constructor's
        // parameter order must match; itemType is left at its initializer value 1.
        ShujiaBookBean entity = new ShujiaBookBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shortIntro
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastChapterId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastChapter
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastUpdate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nexturl
            cursor.getShort(offset + 9) != 0, // isLocal
            cursor.getLong(offset + 10), // lastReadTime
            cursor.getInt(offset + 11), // hasnew
            cursor.getInt(offset + 12) // readed
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShujiaBookBean entity, int offset) {
        // Overwrites every persisted field of an existing instance, while itemType keeps whatever
        // value that instance already had.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastChapterId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastChapter(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastUpdate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNexturl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsLocal(cursor.getShort(offset + 9) != 0);
        entity.setLastReadTime(cursor.getLong(offset + 10));
        entity.setHasnew(cursor.getInt(offset + 11));
        entity.setReaded(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ShujiaBookBean entity, long rowId) {
        // The key is the _id set by the caller, so the rowId SQLite returns is not used.
        return entity.get_id();
    }
    
    @Override
    public String getKey(ShujiaBookBean entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShujiaBookBean entity) {
        // Dereferences entity directly, so it expects a non-null argument; returns true only once
        // _id is set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
