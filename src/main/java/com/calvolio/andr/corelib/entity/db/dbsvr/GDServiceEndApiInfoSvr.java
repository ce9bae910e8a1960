/*
 * Gives one shared access point to the greenDAO table of service-end API records. getInstance
 * builds the singleton on its first call, takes the DaoSession from WDApplication and caches this
 * table's DAO, which each instance method then uses. Lookups and deletes select rows by UserId.
 * Saves use insertOrReplace, so a record whose key already exists overwrites the stored row.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDServiceEndApiInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * Service End Api Db Svr
 */

public class GDServiceEndApiInfoSvr {

    private static Context appContext;
    private DaoSession mDaoSession;
    private GDServiceEndApiInfoDao gdServiceEndApiInfoDao;

    private static GDServiceEndApiInfoSvr instance;

    /**
     * Only the first call does setup; later calls ignore their context and return the cached
     * instance.
     */
    public static GDServiceEndApiInfoSvr getInstance(Context context) {
        if (instance == null) {
            instance = new GDServiceEndApiInfoSvr();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = WDApplication.getInstance().getDaoSession(context);
            instance.gdServiceEndApiInfoDao = instance.mDaoSession.getGDServiceEndApiInfoDao();
        }
        return instance;
    }

    public void deleteRequest(GDServiceEndApiInfo api) {
        gdServiceEndApiInfoDao.delete(api);
    }

    /**
     * An empty or null id returns without touching the table.
     */
    public void deleteServiceEndApiInfoByLoginId(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return;
        }
        // The delete does not detach this user's entities that the session has already cached, so
        // loaded copies can outlive their deleted rows.
        QueryBuilder<GDServiceEndApiInfo> qb = gdServiceEndApiInfoDao.queryBuilder();
        qb.where(GDServiceEndApiInfoDao.Properties.UserId.eq(loginUserId), new WhereCondition[0]);
        // build the delete query and run it
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns null for an empty id; otherwise returns the matching rows, which is an empty list if
     * none match.
     */
    public List<GDServiceEndApiInfo> loadGDOrderMsgInfo(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder<GDServiceEndApiInfo> qb = gdServiceEndApiInfoDao.queryBuilder();
        qb.where(GDServiceEndApiInfoDao.Properties.UserId.eq(loginUserId), new WhereCondition[0]);
        return qb.list();
    }

    /**
     * Returns 0 for null input; otherwise returns the row id that insertOrReplace reports.
     */
    public long saveServiceEndApiInfo(GDServiceEndApiInfo serviceEndApiInfo) {

        if (null == serviceEndApiInfo) {
            return 0;
        }

        return gdServiceEndApiInfoDao.insertOrReplace(serviceEndApiInfo);
    }

    public void saveServiceEndApiInfoList(final List<GDServiceEndApiInfo> list) {

        if (null == list || list.isEmpty()) return;

        // All inserts share one transaction, so they commit together; an exception from any of
        // them rolls back the whole batch and propagates to the caller.
        gdServiceEndApiInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    GDServiceEndApiInfo api = list.get(i);
                    gdServiceEndApiInfoDao.insertOrReplace(api);
                }
            }
        });
    }
}
