/*
 * Manages the greenDAO table of system messages, stored per logged-in user and per clan.
 * getInstance builds a singleton bound to the DaoSession from WDApplication, and disposeSvr drops
 * it so the next getInstance binds again. The counting and listing methods share one filter: the
 * user, one of three message types, and IsRead kept as the text "TRUE" or "FALSE". Saves use
 * insertOrReplace, and list saves run in one transaction.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;
import com.calvolio.andr.corelib.external.greendao.DaoSession;
import com.calvolio.andr.corelib.external.greendao.GDSysMsgInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * Sys Msg Db Svr
 */
public class GDSysMsgInfoSvr {

    private static Context appContext;
    private DaoSession mDaoSession;
    private GDSysMsgInfoDao gDSysMsgInfoDao;

    private static GDSysMsgInfoSvr instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private GDSysMsgInfoSvr() {
    }

    /**
     * 释放Svr
     */
    public static void disposeSvr() {
        // References to the old instance stay alive but have a null DAO, so calls on them throw;
        // callers must fetch a new instance with getInstance.
        if (instance != null) {
            instance.mDaoSession = null;
            instance.gDSysMsgInfoDao = null;
        }
        instance = null;
        appContext = null;
    }


    /**
     * Only the first call after creation or after disposeSvr does setup; later calls ignore the
     * context.
     */
    public static GDSysMsgInfoSvr getInstance(Context context) {
        if (instance == null) {
            instance = new GDSysMsgInfoSvr();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = WDApplication.getInstance().getDaoSession(context);
            instance.gDSysMsgInfoDao = instance.mDaoSession.getGDSysMsgInfoDao();
        }
        return instance;
    }

    public void deleteRequest(GDSysMsgInfo api) {
        gDSysMsgInfoDao.delete(api);
    }

    /**
     * Clears the whole table, for every user and every clan.
     */
    public void deleteAllGDClanMsgInfo() {
        gDSysMsgInfoDao.deleteAll();
    }

    /**
     * An empty or null id returns without deleting; matching entities that the session has already
     * cached are not detached.
     */
    public void deleteGDClanMsgInfoByLoginId(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return;
        }
        QueryBuilder<GDSysMsgInfo> qb = gDSysMsgInfoDao.queryBuilder();
        qb.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(loginUserId), new WhereCondition[0]);
        // build the delete query and run it
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * The two conditions are ANDed, so only this user's rows for this clan are deleted; an empty
     * value for either id deletes nothing.
     */
    public void deleteGDClanMsgInfoByClanId(String loginUserId, String clanId) {
        if (TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(clanId)) {
            return;
        }
        QueryBuilder<GDSysMsgInfo> qb = gDSysMsgInfoDao.queryBuilder();
        qb.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(loginUserId),
                new WhereCondition[]{GDSysMsgInfoDao.Properties.ClanId.eq(clanId)});
        // build the delete query and run it
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * loginUserId用户已读系统消息数
     */
    public int loadSYSEdreadTotal(String loginUserId) {

        // greenDAO ANDs every where and whereOr call, so the filter reads LoginUserId = id AND
        // (MessageType is any of the three) AND IsRead = 'TRUE'. A read row of another type is not
        // counted, and neither is a row whose IsRead is 'true' in lower case.
        if (!TextUtils.isEmpty(loginUserId)) {
            QueryBuilder<GDSysMsgInfo> qb = gDSysMsgInfoDao.queryBuilder();
            qb.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(loginUserId), new WhereCondition[0]);
            qb.whereOr(GDSysMsgInfoDao.Properties.MessageType.eq("SYSFeedBack2N"),
                    GDSysMsgInfoDao.Properties.MessageType.eq("TONSystemMessage"),
                    GDSysMsgInfoDao.Properties.MessageType.eq("jpush_message"));
            qb.where(GDSysMsgInfoDao.Properties.IsRead.eq("TRUE"), new WhereCondition[0]);
            // The count comes from loading every matching row and taking the size of the list.
            List<GDSysMsgInfo> gdSysMsgInfoList = qb.list();
            if (gdSysMsgInfoList != null) {
                return gdSysMsgInfoList.size();
            }
        }
        // An empty id yields 0.
        return 0;
    }

    /**
     * loginUserId用户未读系统消息数
     */
    public int loadSYSUnreadTotal(String loginUserId) {

        // Uses the same filter as the read count but with IsRead = 'FALSE'; an empty id yields 0.
        if (!TextUtils.isEmpty(loginUserId)) {
            QueryBuilder<GDSysMsgInfo> qb = gDSysMsgInfoDao.queryBuilder();
            qb.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(loginUserId), new WhereCondition[0]);
            qb.whereOr(GDSysMsgInfoDao.Properties.MessageType.eq("SYSFeedBack2N"),
                    GDSysMsgInfoDao.Properties.MessageType.eq("TONSystemMessage"),
                    GDSysMsgInfoDao.Properties.MessageType.eq("jpush_message"));
            qb.where(GDSysMsgInfoDao.Properties.IsRead.eq("FALSE"), new WhereCondition[0]);
            List<GDSysMsgInfo> gdSysMsgInfoList = qb.list();
            if (gdSysMsgInfoList != null) {
                return gdSysMsgInfoList.size();
            }
        }
        return 0;
    }

    /**
     * loginUserId用户已读系统消息，按接收时间排序
     */
    public List<GDSysMsgInfo> loadSYSEdreadTotalList(String loginUserId) {

        // Returns null for an empty id.
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }

        QueryBuilder<GDSysMsgInfo> qb = gDSysMsgInfoDao.queryBuilder();
        qb.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(loginUserId), new WhereCondition[0]);
        qb.whereOr(GDSysMsgInfoDao.Properties.MessageType.eq("SYSFeedBack2N"),
                GDSysMsgInfoDao.Properties.MessageType.eq("TONSystemMessage"),
                GDSysMsgInfoDao.Properties.MessageType.eq("jpush_message"));
        qb.where(GDSysMsgInfoDao.Properties.IsRead.eq("TRUE"), new WhereCondition[0]);
        // Rows with the largest ReceiveTime come first.
        qb.orderDesc(GDSysMsgInfoDao.Properties.ReceiveTime);
        List<GDSysMsgInfo> gdSysMsgInfoList = qb.list();
        if (gdSysMsgInfoList != null) {
            return gdSysMsgInfoList;
        }
        return null;
    }

    /**
     * loginUserId用户未读系统消息，按接收时间排序
     */
    public List<GDSysMsgInfo> loadSYSUnreadTotalList(String loginUserId) {

        // Uses the same filter and order as the read list, but with IsRead = 'FALSE'; returns null
        // for an empty id.
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }

        QueryBuilder<GDSysMsgInfo> qb = gDSysMsgInfoDao.queryBuilder();
        qb.where(GDSysMsgInfoDao.Properties.LoginUserId.eq(loginUserId), new WhereCondition[0]);
        qb.whereOr(GDSysMsgInfoDao.Properties.MessageType.eq("SYSFeedBack2N"),
                GDSysMsgInfoDao.Properties.MessageType.eq("TONSystemMessage"),
                GDSysMsgInfoDao.Properties.MessageType.eq("jpush_message"));
        qb.where(GDSysMsgInfoDao.Properties.IsRead.eq("FALSE"), new WhereCondition[0]);
        qb.orderDesc(GDSysMsgInfoDao.Properties.ReceiveTime);
        List<GDSysMsgInfo> gdSysMsgInfoList = qb.list();
        if (gdSysMsgInfoList != null) {
            return gdSysMsgInfoList;
        }
        return null;
    }

    /**
     * Returns the rows of every user, not only the current one.
     */
    public List<GDSysMsgInfo> loadAllGDClanMsgInfo() {
        return gDSysMsgInfoDao.loadAll();
    }

    /**
     * Returns 0 for null input; otherwise returns the row id from insertOrReplace.
     */
    public long saveGDClanMsgInfo(GDSysMsgInfo gdClanMsgInfo) {

        if (null == gdClanMsgInfo) {
            return 0;
        }

        return gDSysMsgInfoDao.insertOrReplace(gdClanMsgInfo);
    }

    public void saveGDClanMsgInfoList(final List<GDSysMsgInfo> list) {

        if (null == list || list.isEmpty()) return;

        // The whole batch runs in one transaction: either every row is written or, if an insert
        // throws, none are.
        gDSysMsgInfoDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    GDSysMsgInfo api = list.get(i);
                    gDSysMsgInfoDao.insertOrReplace(api);
                }
            }
        });
    }

    /**
     * The DAO appends where to its own SELECT over this table, so the caller supplies the WHERE
     * clause text itself; params fill its ? placeholders in order.
     */
    public List<GDSysMsgInfo> queryGDClanMsgInfo(String where, String... params) {
        return gDSysMsgInfoDao.queryRaw(where, params);
    }

}
