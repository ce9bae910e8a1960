/*
 * Entry point for the greenDAO database: it fixes the schema version, registers the five DAO
 * classes whose configs seed every DaoSession, and offers helpers that create or drop all of their
 * tables. The usual flow opens the database through an OpenHelper subclass, wraps it in a
 * DaoMaster, then calls newSession to reach the DAOs. OpenHelper builds the tables when the
 * database is first created; DevOpenHelper also rebuilds them on an upgrade, losing stored rows.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the superclass and to both helpers; raising it makes the helper call onUpgrade on
     * a database created with a lower version.
     */
    public static final int SCHEMA_VERSION = 4;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE fails if its table already exists, which is why
        // onCreate, run only on a fresh database, passes false.
        GDDoNotDisturbMsgInfoDao.createTable(db, ifNotExists);
        GDOrderCardInfoDao.createTable(db, ifNotExists);
        GDOrderMsgInfoDao.createTable(db, ifNotExists);
        GDServiceEndApiInfoDao.createTable(db, ifNotExists);
        GDSysMsgInfoDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        GDDoNotDisturbMsgInfoDao.dropTable(db, ifExists);
        GDOrderCardInfoDao.dropTable(db, ifExists);
        GDOrderMsgInfoDao.dropTable(db, ifExists);
        GDServiceEndApiInfoDao.dropTable(db, ifExists);
        GDSysMsgInfoDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or onUpgrade first as needed,
        // before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database so both constructors share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration stores a config under the DAO class, and DaoSession looks these up by
        // the same class keys.
        registerDaoClass(GDDoNotDisturbMsgInfoDao.class);
        registerDaoClass(GDOrderCardInfoDao.class);
        registerDaoClass(GDOrderMsgInfoDao.class);
        registerDaoClass(GDServiceEndApiInfoDao.class);
        registerDaoClass(GDSysMsgInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument form always uses IdentityScopeType.Session; the overload lets callers
        // pass another scope type.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls createAllTables in onCreate.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop succeed even when a listed table was never created in
            // the old version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
