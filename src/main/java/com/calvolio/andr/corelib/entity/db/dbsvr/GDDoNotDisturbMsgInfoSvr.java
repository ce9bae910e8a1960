/*
 * Wraps greenDAO access to the do-not-disturb table in a lazily created singleton. Callers first
 * get the instance through getInstance, then query, save or delete rows that are keyed by login
 * user, target or type. getInstance takes the DaoSession from the application object and caches
 * this table's DAO. disposeSvr clears both, so the next getInstance builds a new object. Bulk
 * saves share one session transaction, and the filtered deletes run as SQL deletes instead of
 * going through loaded entities.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDDoNotDisturbMsgInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDDoNotDisturbMsgInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class GDDoNotDisturbMsgInfoSvr {
    private GDDoNotDisturbMsgInfoDao gDDoNotDisturbMsgInfoDao;
    private static GDDoNotDisturbMsgInfoSvr instance = null;
    /**
     * Set once from the first caller's context and cleared only by disposeSvr; inside this class
     * it is read only to decide whether to set it.
     */
    private static Context appContext = null;
    private DaoSession mDaoSession;

    private GDDoNotDisturbMsgInfoSvr() {
    }

    /**
     * After this call, the next getInstance creates a new object and fetches the DaoSession and
     * DAO again.
     */
    public static void disposeSvr() {
        if (instance != null) {
            instance.mDaoSession = null;
            instance.gDDoNotDisturbMsgInfoDao = null;
        }
        appContext = null;
        instance = null;
    }

    public static GDDoNotDisturbMsgInfoSvr getInstance(Context context) {
        // Only the first call, or the first call after disposeSvr, builds the instance; later
        // calls ignore their context argument.
        if (instance == null) {
            instance = new GDDoNotDisturbMsgInfoSvr();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = WDApplication.getInstance().getDaoSession(context);
            instance.gDDoNotDisturbMsgInfoDao = instance.mDaoSession.getGDDoNotDisturbMsgInfoDao();
        }
        return instance;
    }

    public void deleteAllGDDoNotDisturbMsgInfo() {
        gDDoNotDisturbMsgInfoDao.deleteAll();
    }

    public void deleteGDDoNotDisturbMsgInfoByLoginId(String loginId) {
        // A blank login id returns before any query is built, so this method never turns into a
        // delete over every user's rows.
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        QueryBuilder qb = gDDoNotDisturbMsgInfoDao.queryBuilder();
        qb.where(GDDoNotDisturbMsgInfoDao.Properties.LoginUserId.eq(loginId), new WhereCondition[0]);
        // Rows are deleted by SQL without detaching entities, so objects already loaded stay
        // attached in the session's identity scope.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }


    public void deleteGDDoNotDisturbMsgInfoByTargetId(String loginUserId, String targetId) {
        if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(targetId)) {
            return;
        }
        QueryBuilder qb = gDDoNotDisturbMsgInfoDao.queryBuilder();
        // The extra condition array is ANDed with the first condition, so only rows that match
        // both the login user and the target are removed.
        qb.where(GDDoNotDisturbMsgInfoDao.Properties.LoginUserId.eq(loginUserId), new WhereCondition[]{GDDoNotDisturbMsgInfoDao.Properties.TargetId.eq(targetId)});
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteRequest(GDDoNotDisturbMsgInfo info) {
        gDDoNotDisturbMsgInfoDao.delete(info);
    }

    public List<GDDoNotDisturbMsgInfo> loadAllGDDoNotDisturbMsgInfo() {
        return gDDoNotDisturbMsgInfoDao.loadAll();
    }

    public GDDoNotDisturbMsgInfo loadGDDoNotDisturbMsgInfo(String loginUserId, String targetId) {
        // Returns null for blank keys or when nothing matches. No order is set, so with several
        // matches the first row the query yields is returned.
        if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(targetId)) {
            return null;
        }
        QueryBuilder qb = gDDoNotDisturbMsgInfoDao.queryBuilder();
        qb.where(GDDoNotDisturbMsgInfoDao.Properties.LoginUserId.eq(loginUserId), new WhereCondition[]{GDDoNotDisturbMsgInfoDao.Properties.TargetId.eq(targetId)});
        List list = qb.list();
        if (list != null && list.size() > 0) {
            return (GDDoNotDisturbMsgInfo) list.get(0);
        }
        return null;
    }

    public List<GDDoNotDisturbMsgInfo> loadGDDoNotDisturbMsgInfoByType(String loginUserId, String type) {
        // Only the login id is checked here; type goes into the equality condition as passed. The
        // result is null for a blank id, otherwise a list that may be empty.
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        QueryBuilder qb = gDDoNotDisturbMsgInfoDao.queryBuilder();
        qb.where(GDDoNotDisturbMsgInfoDao.Properties.LoginUserId.eq(loginUserId), new WhereCondition[]{GDDoNotDisturbMsgInfoDao.Properties.Type.eq(type)});
        List list = qb.list();
        return list;
    }

    public List<GDDoNotDisturbMsgInfo> queryGDDoNotDisturbMsgInfo(String sql, String... selectionArg) {
        // greenDAO appends sql to this DAO's select-all statement, so it must be a trailing clause
        // such as "WHERE ..." whose ? placeholders are filled in order from selectionArg.
        return gDDoNotDisturbMsgInfoDao.queryRaw(sql, selectionArg);
    }

    public long saveGDDoNotDisturbMsgInfo(GDDoNotDisturbMsgInfo info) {
        // A null entity returns 0 without touching the database; otherwise the result is the row
        // id reported by insertOrReplace.
        if (info == null) {
            return 0;
        }
        /**
         * 根据id替换
         */
        return gDDoNotDisturbMsgInfoDao.insertOrReplace(info);
    }

    public void saveGDDoNotDisturbMsgInfoList(List<GDDoNotDisturbMsgInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        // Every insert shares one transaction: if any insertOrReplace throws, runInTx rolls back
        // the whole batch and rethrows.
        gDDoNotDisturbMsgInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < infoList.size(); i++) {
                    GDDoNotDisturbMsgInfo info = infoList.get(i);
                    gDDoNotDisturbMsgInfoDao.insertOrReplace(info);
                }
            }
        });
    }

    public List<GDDoNotDisturbMsgInfo> loadGDDoNotDisturbMsgInfo(String loginId) {
        // A blank login id yields null; otherwise the result is every row stored for that user,
        // possibly an empty list.
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }
        QueryBuilder qb = gDDoNotDisturbMsgInfoDao.queryBuilder();
        qb.where(GDDoNotDisturbMsgInfoDao.Properties.LoginUserId.eq(loginId), new WhereCondition[0]);
        List list = qb.list();

        return list;
    }

}
