/*
 * Handles per-order message rows in a greenDAO table through a lazily created singleton that
 * getInstance builds from the application's DaoSession and disposeSvr resets. Rows are addressed
 * by login id, then optionally narrowed by order id, by row id or by the upload flag, for loading,
 * deleting or saving. Bulk saves run in one session transaction, and the filtered deletes issue
 * SQL directly rather than deleting loaded entities.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDOrderMsgInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class GDOrderMsgInfoSvr {
    private GDOrderMsgInfoDao gDOrderMsgInfoDao;

    private static GDOrderMsgInfoSvr instance = null;
    /**
     * Set once from the first caller's context and cleared only by disposeSvr; inside this class
     * it is read only to decide whether to set it.
     */
    private static Context appContext = null;
    private DaoSession mDaoSession;

    private GDOrderMsgInfoSvr() {
    }

    public static void disposeSvr() {
        if (instance != null) {
            instance.mDaoSession = null;
            instance.gDOrderMsgInfoDao = null;
        }
        appContext = null;
        instance = null;
    }

    public static GDOrderMsgInfoSvr getInstance(Context context) {
        // Only the first call, or the first call after disposeSvr, builds the instance; later
        // calls ignore their context argument.
        if (instance == null) {
            instance = new GDOrderMsgInfoSvr();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = WDApplication.getInstance().getDaoSession(context);
            instance.gDOrderMsgInfoDao = instance.mDaoSession.getGDOrderMsgInfoDao();
        }
        return instance;
    }

    public void deleteAllGDOrderMsgInfo() {
        gDOrderMsgInfoDao.deleteAll();
    }

    public void deleteGDOrderMsgInfoById(String loginId, String orderId, long id) {
        // Only the two strings are checked; id is not range-checked here.
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(orderId)) {
            return;
        }
        QueryBuilder qb = gDOrderMsgInfoDao.queryBuilder();
        // All three conditions are ANDed, so at most the rows that match user, order and id
        // together are deleted.
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId), new WhereCondition[]{GDOrderMsgInfoDao.Properties.Orderid.eq(orderId), GDOrderMsgInfoDao.Properties.Id.eq(Long.valueOf(id))});
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteGDOrderMsgInfoByLoginId(String loginId) {
        // A blank login id returns before any query is built, so this method never deletes other
        // users' messages.
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        QueryBuilder qb = gDOrderMsgInfoDao.queryBuilder();
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId), new WhereCondition[0]);
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteGDOrderMsgInfoByOrderId(String loginId, String orderId) {
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(orderId)) {
            return;
        }
        QueryBuilder qb = gDOrderMsgInfoDao.queryBuilder();
        // Removes every message of one order for this user; both keys must be non-blank or nothing
        // happens.
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId), new WhereCondition[]{GDOrderMsgInfoDao.Properties.Orderid.eq(orderId)});
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteRequest(GDOrderMsgInfo info) {
        gDOrderMsgInfoDao.delete(info);
    }

    public List<GDOrderMsgInfo> loadAllGDOrderMsgInfo() {
        return gDOrderMsgInfoDao.loadAll();
    }

    public List<GDOrderMsgInfo> loadGDOrderMsgInfo(String loginId) {
        // A blank login id yields null; otherwise the result is every message row stored for that
        // user, possibly an empty list.
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }
        QueryBuilder qb = gDOrderMsgInfoDao.queryBuilder();
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId), new WhereCondition[0]);
        List list = qb.list();
        return list;
    }

    public GDOrderMsgInfo loadGDOrderMsgInfoByMsgId(String loginId, String orderId, long id) {
        // A blank key or a negative id returns null before querying.
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(orderId) || id < 0) {
            return null;
        }
        QueryBuilder qb = gDOrderMsgInfoDao.queryBuilder();
        // The id is passed as its decimal string, for example 42 becomes "42"; the first row the
        // query yields is returned.
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId), new WhereCondition[]{GDOrderMsgInfoDao.Properties.Orderid.eq(orderId), GDOrderMsgInfoDao.Properties.Id.eq(id + "")});
        List list = qb.list();
        if (list != null && list.size() > 0) {
            return (GDOrderMsgInfo) list.get(0);
        }
        return null;
    }

    public List<GDOrderMsgInfo> queryGDOrderMsgInfo(String sql, String... selectionArg) {
        // greenDAO appends sql to this DAO's select-all statement, so it must be a trailing clause
        // such as "WHERE ..." with ? placeholders filled in order from selectionArg.
        return gDOrderMsgInfoDao.queryRaw(sql, selectionArg);
    }

    public long saveGDOrderMsgInfo(GDOrderMsgInfo info) {
        // A null entity returns 0 without touching the database; otherwise the result is the row
        // id reported by insertOrReplace.
        if (info == null) {
            return 0;
        }
        /**
         * 根据id替换
         */
        return gDOrderMsgInfoDao.insertOrReplace(info);
    }

    public void saveGDOrderMsgInfoList(List<GDOrderMsgInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        // Every insert shares one transaction: if any insertOrReplace throws, runInTx rolls back
        // the whole batch and rethrows.
        gDOrderMsgInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < infoList.size(); i++) {
                    GDOrderMsgInfo info = infoList.get(i);
                    gDOrderMsgInfoDao.insertOrReplace(info);
                }
            }
        });
    }

    public List<GDOrderMsgInfo> loadGDOrderMsgInfo(String loginId, String orderId) {
        // Blank keys yield null; otherwise the result is all messages of that order for the user,
        // with no ordering applied.
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(orderId)) {
            return null;
        }
        QueryBuilder qb = gDOrderMsgInfoDao.queryBuilder();
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId), new WhereCondition[]{GDOrderMsgInfoDao.Properties.Orderid.eq(orderId)});
        List list = qb.list();
        return list;
    }

    public List<GDOrderMsgInfo> loadGDOrderMsgInfo(String loginId, String orderId, Boolean isUploaded) {
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(orderId)) {
            return null;
        }
        QueryBuilder qb = gDOrderMsgInfoDao.queryBuilder();
        // The upload flag is ANDed with the user and order conditions and compared with the
        // Boolean exactly as passed.
        qb.where(GDOrderMsgInfoDao.Properties.Loginid.eq(loginId), new WhereCondition[]{GDOrderMsgInfoDao.Properties.Orderid.eq(orderId), GDOrderMsgInfoDao.Properties.Isupload.eq(isUploaded)});
        List list = qb.list();
        return list;
    }

}
