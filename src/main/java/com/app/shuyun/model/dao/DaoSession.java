/*
 * Builds one greenDAO session over a database for three entity tables (book chapters, reading
 * records and shelf books) and hands out their DAOs. The constructor gives each DAO its own copy
 * of the shared config, with an identity scope of the requested type, and clear() empties those
 * scopes.
 */
package com.app.shuyun.model.dao;

import com.app.shuyun.model.bean.BookChapterBean;
import com.app.shuyun.model.bean.BookRecordBean;
import com.app.shuyun.model.bean.ShujiaBookBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs; each holds the identity scope that clear() empties.
     */
    private final DaoConfig bookChapterBeanDaoConfig;
    private final DaoConfig bookRecordBeanDaoConfig;
    private final DaoConfig shujiaBookBeanDaoConfig;

    /**
     * Created once in the constructor and returned as they are by the getters, so every caller of
     * this session shares the same DAO and its identity cache.
     */
    private final BookChapterBeanDao bookChapterBeanDao;
    private final BookRecordBeanDao bookRecordBeanDao;
    private final ShujiaBookBeanDao shujiaBookBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // The map must hold a config for each of the three DAO classes. Cloning keeps the scope
        // set up on the next line private to this session instead of writing it into the map's
        // shared config.
        bookChapterBeanDaoConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        bookChapterBeanDaoConfig.initIdentityScope(type);

        bookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanDaoConfig.initIdentityScope(type);

        shujiaBookBeanDaoConfig = daoConfigMap.get(ShujiaBookBeanDao.class).clone();
        shujiaBookBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have identity scopes, since each DAO takes
        // the config it is given.
        bookChapterBeanDao = new BookChapterBeanDao(bookChapterBeanDaoConfig, this);
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanDaoConfig, this);
        shujiaBookBeanDao = new ShujiaBookBeanDao(shujiaBookBeanDaoConfig, this);

        // Registering by entity class lets the base session's generic entity methods find the
        // right DAO.
        registerDao(BookChapterBean.class, bookChapterBeanDao);
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(ShujiaBookBean.class, shujiaBookBeanDao);
    }
    
    /**
     * Drops only cached entity objects and touches no rows, so later loads read fresh copies from
     * the database.
     */
    public void clear() {
        bookChapterBeanDaoConfig.clearIdentityScope();
        bookRecordBeanDaoConfig.clearIdentityScope();
        shujiaBookBeanDaoConfig.clearIdentityScope();
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public ShujiaBookBeanDao getShujiaBookBeanDao() {
        return shujiaBookBeanDao;
    }

}
