package com.telrivo.android.data.greendao.db;

import com.telrivo.android.util.AppContext;
import com.telrivo.greendao.DaoMaster;
import com.telrivo.greendao.DaoSession;
import com.telrivo.greendao.DatabaseOpenHelper;

/**
 * Access to the app's greenDAO database "telrivo" (the one ApplicationContext opens at start),
 * opened on first use from the application context.
 */
public class DBManager {
    private static final DBManager INSTANCE = new DBManager();

    private DaoSession daoSession;

    public static DBManager getInstance() {
        return INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DatabaseOpenHelper helper = new DatabaseOpenHelper(AppContext.getAppContext(), "telrivo", null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /** Deletes every stored row (the reading history) and the session's cached entities. */
    public void clear() {
        getDaoSession().getArticleDetailBeanDao().deleteAll();
        getDaoSession().clear();
    }
}
