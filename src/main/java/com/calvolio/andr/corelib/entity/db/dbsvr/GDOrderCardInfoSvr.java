/*
 * Stores order cards per login user in a greenDAO table behind a lazily created singleton that
 * getInstance builds from the application's DaoSession and disposeSvr resets. Besides plain loads
 * and saves, it counts cards and sorts them into valid and invalid by two string flags and a
 * send-time cutoff. It also deletes stale cards by flag, by time or by id. loadValidOrderCardInfo
 * both reads and prunes: after taking the newest valid cards, it deletes the user's older rows, so
 * calling it changes the table.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDOrderCardInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class GDOrderCardInfoSvr {
    private DaoSession mDaoSession;
    private GDOrderCardInfoDao mGDOrderCardInfoDao;

    private static GDOrderCardInfoSvr instance = null;
    /**
     * Set once from the first caller's context and cleared only by disposeSvr; inside this class
     * it is read only to decide whether to set it.
     */
    private static Context appContext = null;

    private GDOrderCardInfoSvr() {
    }

    public static void disposeSvr() {
        if (instance != null) {
            instance.mDaoSession = null;
            instance.mGDOrderCardInfoDao = null;
        }
        appContext = null;
        instance = null;
    }

    public static GDOrderCardInfoSvr getInstance(Context context) {
        // Only the first call, or the first call after disposeSvr, builds the instance; later
        // calls ignore their context argument.
        if (instance == null) {
            instance = new GDOrderCardInfoSvr();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = WDApplication.getInstance().getDaoSession(context);
            instance.mGDOrderCardInfoDao = instance.mDaoSession.getGDOrderCardInfoDao();
        }
        return instance;
    }

    public void deleteAllOrderCardInfo() {
        mGDOrderCardInfoDao.deleteAll();
    }

    public void deleteOrderCardInfoByLoginId(String loginId) {
        // A blank login id returns before any query is built, so this method never deletes other
        // users' cards.
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        QueryBuilder qb = mGDOrderCardInfoDao.queryBuilder();
        qb.where(GDOrderCardInfoDao.Properties.User_id.eq(loginId), new WhereCondition[0]);
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }


    public void deleteOrderCardInfoByTargetId(String loginId, String targetId) {
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(targetId)) {
            return;
        }
        QueryBuilder qb = mGDOrderCardInfoDao.queryBuilder();
        qb.where(GDOrderCardInfoDao.Properties.User_id.eq(loginId), new WhereCondition[]{GDOrderCardInfoDao.Properties.Target_id.eq(targetId)});
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteRequest(GDOrderCardInfo info) {
        mGDOrderCardInfoDao.delete(info);
    }

    public void deleteRequestByExpired(String loginId, long time) {
        // The where condition and the whereOr group are ANDed. A row for this user is deleted if
        // Is_expired or Is_robbed equals the string "true" exactly, or if Send_time is below time.
        // Example: with time 1000, a card sent at 900 is deleted even when neither flag is "true".
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        QueryBuilder qb = mGDOrderCardInfoDao.queryBuilder();
        qb.where(GDOrderCardInfoDao.Properties.User_id.eq(loginId), new WhereCondition[0]);
        // 根据发送时间或者是否过期是否抢到
        qb.whereOr(GDOrderCardInfoDao.Properties.Is_expired.eq("true"), GDOrderCardInfoDao.Properties.Is_robbed.eq("true"), GDOrderCardInfoDao.Properties.Send_time.lt(Long.valueOf(time)));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public List<GDOrderCardInfo> loadAllOrderCardInfo() {
        return mGDOrderCardInfoDao.loadAll();
    }

    public long loadOrderCardCount(String loginId) {
        // Counts rows with a COUNT query without loading entities; a blank login id gives 0.
        if (TextUtils.isEmpty(loginId)) {
            return 0;
        }
        QueryBuilder qb = mGDOrderCardInfoDao.queryBuilder();
        qb.where(GDOrderCardInfoDao.Properties.User_id.eq(loginId), new WhereCondition[0]);
        return qb.buildCount().count();
    }

    public List<GDOrderCardInfo> loadOrderCardInfo(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }
        QueryBuilder qb = mGDOrderCardInfoDao.queryBuilder();
        qb.where(GDOrderCardInfoDao.Properties.User_id.eq(loginId), new WhereCondition[0]);
        List list = qb.list();
        return list;
    }

    public GDOrderCardInfo loadOrderCardInfoById(String loginId, String targetId) {
        // Returns null for blank keys or when nothing matches; with several matches, the first row
        // the query yields is returned.
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(targetId)) {
            return null;
        }
        QueryBuilder qb = mGDOrderCardInfoDao.queryBuilder();
        qb.where(GDOrderCardInfoDao.Properties.User_id.eq(loginId), new WhereCondition[]{GDOrderCardInfoDao.Properties.Target_id.eq(targetId)});
        List list = qb.list();
        if (list != null && list.size() > 0) {
            return (GDOrderCardInfo) list.get(0);
        }
        return null;
    }

    /**
     * 过期或者被抢了的
     */
    public long loadResponseInvalidCardCount(String loginId, long time) {
        // A blank login id gives 0. Otherwise the user's rows are counted when Is_expired or
        // Is_robbed equals the string "TRUE" exactly, or Send_time is below time.
        if (TextUtils.isEmpty(loginId)) {
            return 0;
        }
        QueryBuilder qb = mGDOrderCardInfoDao.queryBuilder();
        qb.where(GDOrderCardInfoDao.Properties.User_id.eq(loginId), new WhereCondition[0]);
        // 根据发送时间或者是否过期是否抢到
        qb.whereOr(GDOrderCardInfoDao.Properties.Is_expired.eq("TRUE"), GDOrderCardInfoDao.Properties.Is_robbed.eq("TRUE"), GDOrderCardInfoDao.Properties.Send_time.lt(Long.valueOf(time)));
        return qb.buildCount().count();
    }

    /**
     * 不过期且没被抢的
     */
    public long loadResponseValidCardCount(String loginId, long time) {
        // Each where call is ANDed, so a row counts only if both flags equal "FALSE" and Send_time
        // is strictly greater than time. A card sent exactly at time with both flags "FALSE" is
        // counted neither here nor by Send_time.lt in the invalid count.
        if (TextUtils.isEmpty(loginId)) {
            return 0;
        }
        QueryBuilder qb = mGDOrderCardInfoDao.queryBuilder();
        qb.where(GDOrderCardInfoDao.Properties.User_id.eq(loginId), new WhereCondition[0]);
        qb.where(GDOrderCardInfoDao.Properties.Is_expired.eq("FALSE"), new WhereCondition[0]);
        qb.where(GDOrderCardInfoDao.Properties.Is_robbed.eq("FALSE"), new WhereCondition[0]);
        qb.where(GDOrderCardInfoDao.Properties.Send_time.gt(Long.valueOf(time)), new WhereCondition[0]);
        return qb.buildCount().count();
    }

    /**
     * 不过期且没被抢的
     */
    public List<GDOrderCardInfo> loadValidOrderCardInfo(String loginId, long time, int limit) {
        // A blank login id returns null before any query or delete runs.
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }
        QueryBuilder qb = mGDOrderCardInfoDao.queryBuilder();
        qb.where(GDOrderCardInfoDao.Properties.User_id.eq(loginId), new WhereCondition[0]);
        qb.where(GDOrderCardInfoDao.Properties.Is_expired.eq("FALSE"), new WhereCondition[0]);
        qb.where(GDOrderCardInfoDao.Properties.Is_robbed.eq("FALSE"), new WhereCondition[0]);
        qb.where(GDOrderCardInfoDao.Properties.Send_time.gt(Long.valueOf(time)), new WhereCondition[0]);
        // Sorting newest Id first means the last element after limit holds the smallest Id that
        // was returned.
        qb.orderDesc(GDOrderCardInfoDao.Properties.Id);
        qb.limit(limit);
        List<GDOrderCardInfo> infos = qb.list();
        if (infos != null && infos.size() > 0) {
            // Deletes every row of this user with an Id below that smallest returned Id, whatever
            // its flags or Send_time. Example: limit 3 with matching ids 9, 7, 5 and 4 returns 9,
            // 7 and 5, then deletes ids 4 and below, including card 4.
            deleteOrderCardInfoWhenLtId(loginId, infos.get(infos.size() - 1).getId());
        } else {
            // With no valid card, only rows whose Send_time is below time are deleted; flagged
            // rows that were sent later stay.
            deleteOrderCardInfoByLoginId(loginId, time);
        }
        // None of the returned rows is removed by the delete above, because Id.lt is strict and
        // every returned Id is at least the cutoff.
        return infos;
    }

    public List<GDOrderCardInfo> queryOrderCardInfo(String sql, String... selectionArg) {
        // greenDAO appends sql to this DAO's select-all statement, so it must be a trailing clause
        // such as "WHERE ..." with ? placeholders filled in order from selectionArg.
        return mGDOrderCardInfoDao.queryRaw(sql, selectionArg);
    }

    public long saveOrderCardInfo(GDOrderCardInfo info) {
        // Returns the row id reported by insertOrReplace.
        return mGDOrderCardInfoDao.insertOrReplace(info);
    }

    public void saveOrderCardInfoList(List<GDOrderCardInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        // Every insert shares one transaction: if any insertOrReplace throws, runInTx rolls back
        // the whole batch and rethrows.
        mGDOrderCardInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < infoList.size(); i++) {
                    GDOrderCardInfo info = infoList.get(i);
                    mGDOrderCardInfoDao.insertOrReplace(info);
                }
            }
        });
    }

    public void deleteOrderCardInfoByLoginId(String loginId, long time) {
        // This overload keeps newer cards and removes only the user's rows whose Send_time is
        // strictly below time.
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        QueryBuilder qb = mGDOrderCardInfoDao.queryBuilder();
        qb.where(GDOrderCardInfoDao.Properties.User_id.eq(loginId), new WhereCondition[0]);
        // 根据发送时间
        qb.where(GDOrderCardInfoDao.Properties.Send_time.lt(Long.valueOf(time)), new WhereCondition[0]);
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 小于id的
     *
     * @param loginId
     * @param idTime
     */
    public void deleteOrderCardInfoWhenLtId(String loginId, long idTime) {
        // A negative idTime returns without deleting. Id.lt is strict, so the row whose Id equals
        // idTime survives.
        if (TextUtils.isEmpty(loginId) || idTime < 0) {
            return;
        }
        QueryBuilder qb = mGDOrderCardInfoDao.queryBuilder();
        qb.where(GDOrderCardInfoDao.Properties.User_id.eq(loginId), new WhereCondition[0]);
        qb.where(GDOrderCardInfoDao.Properties.Id.lt(Long.valueOf(idTime)), new WhereCondition[0]);
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
