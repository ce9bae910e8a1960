/*
 * Per-session container for the five DAOs: it copies each config from the map built by DaoMaster,
 * gives each copy an identity scope of the requested type, builds a DAO on it and registers that
 * DAO under its entity class. Callers reach DAOs through the getters or through the generic
 * session methods, which find the DAO by entity class. The identity scopes act as per-session
 * caches of loaded entities, and clear() empties them.
 */
package com.calvolio.andr.corelib.external.greendao;

import com.calvolio.andr.corelib.entity.db.GDDoNotDisturbMsgInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields so clear() can reach each identity scope after construction.
     */
    private final DaoConfig gDDoNotDisturbMsgInfoDaoConfig;
    private final DaoConfig gDOrderCardInfoDaoConfig;
    private final DaoConfig gDOrderMsgInfoDaoConfig;
    private final DaoConfig gDServiceEndApiInfoDaoConfig;
    private final DaoConfig gDSysMsgInfoDaoConfig;

    /**
     * One instance per session; each getter returns the same DAO every time.
     */
    private final GDDoNotDisturbMsgInfoDao gDDoNotDisturbMsgInfoDao;
    private final GDOrderCardInfoDao gDOrderCardInfoDao;
    private final GDOrderMsgInfoDao gDOrderMsgInfoDao;
    private final GDServiceEndApiInfoDao gDServiceEndApiInfoDao;
    private final GDSysMsgInfoDao gDSysMsgInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get() returns null for a DAO class not registered in DaoMaster, and clone() then throws
        // NullPointerException. The clone, not the map entry, receives initIdentityScope(type).
        gDDoNotDisturbMsgInfoDaoConfig = daoConfigMap.get(GDDoNotDisturbMsgInfoDao.class).clone();
        gDDoNotDisturbMsgInfoDaoConfig.initIdentityScope(type);

        gDOrderCardInfoDaoConfig = daoConfigMap.get(GDOrderCardInfoDao.class).clone();
        gDOrderCardInfoDaoConfig.initIdentityScope(type);

        gDOrderMsgInfoDaoConfig = daoConfigMap.get(GDOrderMsgInfoDao.class).clone();
        gDOrderMsgInfoDaoConfig.initIdentityScope(type);

        gDServiceEndApiInfoDaoConfig = daoConfigMap.get(GDServiceEndApiInfoDao.class).clone();
        gDServiceEndApiInfoDaoConfig.initIdentityScope(type);

        gDSysMsgInfoDaoConfig = daoConfigMap.get(GDSysMsgInfoDao.class).clone();
        gDSysMsgInfoDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have a scope, since a greenDAO DAO takes the
        // scope from its config when constructed.
        gDDoNotDisturbMsgInfoDao = new GDDoNotDisturbMsgInfoDao(gDDoNotDisturbMsgInfoDaoConfig, this);
        gDOrderCardInfoDao = new GDOrderCardInfoDao(gDOrderCardInfoDaoConfig, this);
        gDOrderMsgInfoDao = new GDOrderMsgInfoDao(gDOrderMsgInfoDaoConfig, this);
        gDServiceEndApiInfoDao = new GDServiceEndApiInfoDao(gDServiceEndApiInfoDaoConfig, this);
        gDSysMsgInfoDao = new GDSysMsgInfoDao(gDSysMsgInfoDaoConfig, this);

        // Keys are entity classes, so generic insert, load or delete calls on the session route a
        // GDSysMsgInfo object, for example, to gDSysMsgInfoDao.
        registerDao(GDDoNotDisturbMsgInfo.class, gDDoNotDisturbMsgInfoDao);
        registerDao(GDOrderCardInfo.class, gDOrderCardInfoDao);
        registerDao(GDOrderMsgInfo.class, gDOrderMsgInfoDao);
        registerDao(GDServiceEndApiInfo.class, gDServiceEndApiInfoDao);
        registerDao(GDSysMsgInfo.class, gDSysMsgInfoDao);
    }

    /**
     * After clearing, the next load of a key reads the row again instead of returning the cached
     * object, so earlier references no longer match newly loaded ones.
     */
    public void clear() {
        // Calls clearIdentityScope() on every config held by this session; a new DAO's config must be added here
        // too.
        gDDoNotDisturbMsgInfoDaoConfig.clearIdentityScope();
        gDOrderCardInfoDaoConfig.clearIdentityScope();
        gDOrderMsgInfoDaoConfig.clearIdentityScope();
        gDServiceEndApiInfoDaoConfig.clearIdentityScope();
        gDSysMsgInfoDaoConfig.clearIdentityScope();
    }

    /**
     * The getters only expose DAOs built in the constructor; nothing is created lazily.
     */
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
