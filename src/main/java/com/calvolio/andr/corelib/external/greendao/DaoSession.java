package com.calvolio.andr.corelib.external.greendao;

import com.calvolio.andr.corelib.entity.db.GDDoNotDisturbMsgInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;

import d.c.a.c_2;
import d.c.a.j.d_2;
import d.c.a.k.a_2;

import java.util.Map;

/**
 * One DAO per entity, each built from this session's own clone of the config registered in
 * DaoMaster.
 */
public class DaoSession extends c_2 {

    private final a_2 gDDoNotDisturbMsgInfoDaoConfig;
    private final a_2 gDOrderCardInfoDaoConfig;
    private final a_2 gDOrderMsgInfoDaoConfig;
    private final a_2 gDServiceEndApiInfoDaoConfig;
    private final a_2 gDSysMsgInfoDaoConfig;

    private final GDDoNotDisturbMsgInfoDao gDDoNotDisturbMsgInfoDao;
    private final GDOrderCardInfoDao gDOrderCardInfoDao;
    private final GDOrderMsgInfoDao gDOrderMsgInfoDao;
    private final GDServiceEndApiInfoDao gDServiceEndApiInfoDao;
    private final GDSysMsgInfoDao gDSysMsgInfoDao;

    public DaoSession(d.c.a.i.a_2 db, d_2 type, Map<Class<? extends d.c.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // get() returns null for a DAO class not registered in DaoMaster, and clone() then throws
        // NullPointerException. The clone, not the map entry, receives a(type).
        gDDoNotDisturbMsgInfoDaoConfig = daoConfigMap.get(GDDoNotDisturbMsgInfoDao.class).clone();
        gDDoNotDisturbMsgInfoDaoConfig.a(type);

        gDOrderCardInfoDaoConfig = daoConfigMap.get(GDOrderCardInfoDao.class).clone();
        gDOrderCardInfoDaoConfig.a(type);

        gDOrderMsgInfoDaoConfig = daoConfigMap.get(GDOrderMsgInfoDao.class).clone();
        gDOrderMsgInfoDaoConfig.a(type);

        gDServiceEndApiInfoDaoConfig = daoConfigMap.get(GDServiceEndApiInfoDao.class).clone();
        gDServiceEndApiInfoDaoConfig.a(type);

        gDSysMsgInfoDaoConfig = daoConfigMap.get(GDSysMsgInfoDao.class).clone();
        gDSysMsgInfoDaoConfig.a(type);

        // Configs are prepared first because each DAO takes its config in its constructor.
        gDDoNotDisturbMsgInfoDao = new GDDoNotDisturbMsgInfoDao(gDDoNotDisturbMsgInfoDaoConfig, this);
        gDOrderCardInfoDao = new GDOrderCardInfoDao(gDOrderCardInfoDaoConfig, this);
        gDOrderMsgInfoDao = new GDOrderMsgInfoDao(gDOrderMsgInfoDaoConfig, this);
        gDServiceEndApiInfoDao = new GDServiceEndApiInfoDao(gDServiceEndApiInfoDaoConfig, this);
        gDSysMsgInfoDao = new GDSysMsgInfoDao(gDSysMsgInfoDaoConfig, this);

        // Maps each entity class to its DAO; a new entity needs an entry here as well as in
        // DaoMaster.
        registerDao(GDDoNotDisturbMsgInfo.class, gDDoNotDisturbMsgInfoDao);
        registerDao(GDOrderCardInfo.class, gDOrderCardInfoDao);
        registerDao(GDOrderMsgInfo.class, gDOrderMsgInfoDao);
        registerDao(GDServiceEndApiInfo.class, gDServiceEndApiInfoDao);
        registerDao(GDSysMsgInfo.class, gDSysMsgInfoDao);
    }

    public void clear() {
        // Calls a() on every config held by this session; a new DAO's config must be added here
        // too.
        gDDoNotDisturbMsgInfoDaoConfig.a();
        gDOrderCardInfoDaoConfig.a();
        gDOrderMsgInfoDaoConfig.a();
        gDServiceEndApiInfoDaoConfig.a();
        gDSysMsgInfoDaoConfig.a();
    }

    public GDDoNotDisturbMsgInfoDao getGDDoNotDisturbMsgInfoDao() {
        return gDDoNotDisturbMsgInfoDao;
    }

    public GDOrderCardInfoDao getGDOrderCardInfoDao() {
        return gDOrderCardInfoDao;
    }

    public GDOrderMsgInfoDao getGDOrderMsgInfoDao() {
        return gDOrderMsgInfoDao;
    }

    public GDServiceEndApiInfoDao getGDServiceEndApiInfoDao() {
        return gDServiceEndApiInfoDao;
    }

    public GDSysMsgInfoDao getGDSysMsgInfoDao() {
        return gDSysMsgInfoDao;
    }

}
