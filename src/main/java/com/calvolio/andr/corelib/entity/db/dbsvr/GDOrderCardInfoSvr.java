package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDOrderCardInfoDao;

import d.c.a.g;
import d.c.a.l.h;
import d.c.a.l.j;

import java.util.List;

/**
 * Same lazy singleton as the other services: getInstance fills the session and DAO once, and
 * disposeSvr clears them.
 */
public class GDOrderCardInfoSvr {
    private DaoSession mDaoSession;
    private GDOrderCardInfoDao mGDOrderCardInfoDao;

    private static GDOrderCardInfoSvr instance = null;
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
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        h qb = mGDOrderCardInfoDao.queryBuilder();
        qb.a(GDOrderCardInfoDao.Properties.User_id.a(loginId), new j[0]);
        qb.c().b();
    }


    public void deleteOrderCardInfoByTargetId(String loginId, String targetId) {
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(targetId)) {
            return;
        }
        h qb = mGDOrderCardInfoDao.queryBuilder();
        qb.a(GDOrderCardInfoDao.Properties.User_id.a(loginId), new j[]{GDOrderCardInfoDao.Properties.Target_id.a(targetId)});
        qb.c().b();
    }

    public void deleteRequest(GDOrderCardInfo info) {
        mGDOrderCardInfoDao.delete(info);
    }

    /**
     * An empty loginId does nothing; time is used only in the Send_time condition.
     */
    public void deleteRequestByExpired(String loginId, long time) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        h qb = mGDOrderCardInfoDao.queryBuilder();
        qb.a(GDOrderCardInfoDao.Properties.User_id.a(loginId), new j[0]);
        // 根据发送时间或者是否过期是否抢到
        qb.b(GDOrderCardInfoDao.Properties.Is_expired.a("true"), GDOrderCardInfoDao.Properties.Is_robbed.a("true"), GDOrderCardInfoDao.Properties.Send_time.c(Long.valueOf(time)));
        qb.c().b();
    }

    public List<GDOrderCardInfo> loadAllOrderCardInfo() {
        return mGDOrderCardInfoDao.loadAll();
    }

    /**
     * Returns 0 for an empty loginId, the same result a user with no cards gets.
     */
    public long loadOrderCardCount(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return 0;
        }
        h qb = mGDOrderCardInfoDao.queryBuilder();
        qb.a(GDOrderCardInfoDao.Properties.User_id.a(loginId), new j[0]);
        return qb.b().b();
    }

    public List<GDOrderCardInfo> loadOrderCardInfo(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }
        h qb = mGDOrderCardInfoDao.queryBuilder();
        qb.a(GDOrderCardInfoDao.Properties.User_id.a(loginId), new j[0]);
        List list = qb.d();
        return list;
    }

    public GDOrderCardInfo loadOrderCardInfoById(String loginId, String targetId) {
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(targetId)) {
            return null;
        }
        h qb = mGDOrderCardInfoDao.queryBuilder();
        qb.a(GDOrderCardInfoDao.Properties.User_id.a(loginId), new j[]{GDOrderCardInfoDao.Properties.Target_id.a(targetId)});
        List list = qb.d();
        if (list != null && list.size() > 0) {
            return (GDOrderCardInfo) list.get(0);
        }
        return null;
    }

    /**
     * 过期或者被抢了的
     */
    public long loadResponseInvalidCardCount(String loginId, long time) {
        if (TextUtils.isEmpty(loginId)) {
            return 0;
        }
        h qb = mGDOrderCardInfoDao.queryBuilder();
        qb.a(GDOrderCardInfoDao.Properties.User_id.a(loginId), new j[0]);
        // 根据发送时间或者是否过期是否抢到
        qb.b(GDOrderCardInfoDao.Properties.Is_expired.a("TRUE"), GDOrderCardInfoDao.Properties.Is_robbed.a("TRUE"), GDOrderCardInfoDao.Properties.Send_time.c(Long.valueOf(time)));
        return qb.b().b();
    }

    /**
     * 不过期且没被抢的
     */
    public long loadResponseValidCardCount(String loginId, long time) {
        // loadValidOrderCardInfo builds these same four conditions in this order. Change both
        // together so this count agrees with the cards that method can load.
        if (TextUtils.isEmpty(loginId)) {
            return 0;
        }
        h qb = mGDOrderCardInfoDao.queryBuilder();
        qb.a(GDOrderCardInfoDao.Properties.User_id.a(loginId), new j[0]);
        qb.a(GDOrderCardInfoDao.Properties.Is_expired.a("FALSE"), new j[0]);
        qb.a(GDOrderCardInfoDao.Properties.Is_robbed.a("FALSE"), new j[0]);
        qb.a(GDOrderCardInfoDao.Properties.Send_time.b(Long.valueOf(time)), new j[0]);
        return qb.b().b();
    }

    /**
     * 不过期且没被抢的
     */
    public List<GDOrderCardInfo> loadValidOrderCardInfo(String loginId, long time, int limit) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }
        h qb = mGDOrderCardInfoDao.queryBuilder();
        qb.a(GDOrderCardInfoDao.Properties.User_id.a(loginId), new j[0]);
        qb.a(GDOrderCardInfoDao.Properties.Is_expired.a("FALSE"), new j[0]);
        qb.a(GDOrderCardInfoDao.Properties.Is_robbed.a("FALSE"), new j[0]);
        qb.a(GDOrderCardInfoDao.Properties.Send_time.b(Long.valueOf(time)), new j[0]);
        // The ordering on Id and the limit decide which card comes last, and so where the cleanup
        // cut lands. With limit 20 and a full page, the 20th returned card gives the cutoff.
        qb.a(new g[]{GDOrderCardInfoDao.Properties.Id});
        qb.a(limit);
        List<GDOrderCardInfo> infos = qb.d();
        if (infos != null && infos.size() > 0) {
            deleteOrderCardInfoWhenLtId(loginId, infos.get(infos.size() - 1).getId());
        } else {
            deleteOrderCardInfoByLoginId(loginId, time);
        }
        return infos;
    }

    public List<GDOrderCardInfo> queryOrderCardInfo(String sql, String... selectionArg) {
        return mGDOrderCardInfoDao.queryRaw(sql, selectionArg);
    }

    public long saveOrderCardInfo(GDOrderCardInfo info) {
        return mGDOrderCardInfoDao.insertOrReplace(info);
    }

    /**
     * Same transaction rule as the other list saves: one failing insertOrReplace rolls back the
     * whole list.
     */
    public void saveOrderCardInfoList(List<GDOrderCardInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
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

    /**
     * Unlike the one-argument overload, this also adds a Send_time condition from time. Both
     * return early on an empty loginId.
     */
    public void deleteOrderCardInfoByLoginId(String loginId, long time) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        h qb = mGDOrderCardInfoDao.queryBuilder();
        qb.a(GDOrderCardInfoDao.Properties.User_id.a(loginId), new j[0]);
        // 根据发送时间
        qb.a(GDOrderCardInfoDao.Properties.Send_time.c(Long.valueOf(time)), new j[0]);
        qb.c().b();
    }

    /**
     * 小于id的
     *
     * @param loginId
     * @param idTime
     */
    public void deleteOrderCardInfoWhenLtId(String loginId, long idTime) {
        // A negative value returns without a query; 0 and up proceed. loadValidOrderCardInfo
        // passes a row's getId() here, and it goes into the Id condition.
        if (TextUtils.isEmpty(loginId) || idTime < 0) {
            return;
        }
        h qb = mGDOrderCardInfoDao.queryBuilder();
        qb.a(GDOrderCardInfoDao.Properties.User_id.a(loginId), new j[0]);
        qb.a(GDOrderCardInfoDao.Properties.Id.c(Long.valueOf(idTime)), new j[0]);
        qb.c().b();
    }
}
