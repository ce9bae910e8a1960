/*
 * Maps GDDoNotDisturbMsgInfo objects to one SQLite table of five columns: an autoincrement id, two
 * required text ids, an optional type and a required integer count. Properties fixes each column's
 * ordinal, which is the cursor offset when reading and, plus one, the statement index when
 * binding, so column order in createTable, Properties, bindValues and readEntity must stay in
 * step. greenDAO calls bindValues for inserts and updates, readEntity for queries and
 * updateKeyAfterInsert to store the generated id back in the object.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.andr.corelib.entity.db.GDDoNotDisturbMsgInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDDO_NOT_DISTURB_MSG_INFO".
 */
public class GDDoNotDisturbMsgInfoDao extends AbstractDao<GDDoNotDisturbMsgInfo, Long> {

    public static final String TABLENAME = "GDDO_NOT_DISTURB_MSG_INFO";

    /**
     * Properties of entity GDDoNotDisturbMsgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with primary key true marks the id column, whose column name _id differs from
         * the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property LoginUserId = new Property(2, String.class, "loginUserId", false, "LOGIN_USER_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Count = new Property(4, int.class, "count", false, "COUNT");
    }


    public GDDoNotDisturbMsgInfoDao(DaoConfig config) {
        super(config);
    }

    public GDDoNotDisturbMsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true gives CREATE TABLE IF NOT EXISTS "GDDO_NOT_DISTURB_MSG_INFO", which
        // leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDDO_NOT_DISTURB_MSG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGET_ID\" TEXT NOT NULL ," + // 1: targetId
                "\"LOGIN_USER_ID\" TEXT NOT NULL ," + // 2: loginUserId
                "\"TYPE\" TEXT," + // 3: type
                "\"COUNT\" INTEGER NOT NULL );"); // 4: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDDO_NOT_DISTURB_MSG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDDoNotDisturbMsgInfo entity) {
        // Statements are reused, so clearing first leaves an unbound slot NULL rather than holding
        // a value from the previous entity; that is how a null id or type is stored.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // Bound without a null check to match the NOT NULL columns; Android's bindString rejects a
        // null argument, so both ids must be set before saving.
        stmt.bindString(2, entity.getTargetId());
        stmt.bindString(3, entity.getLoginUserId());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        // count is bound as a long on every call, with no null branch, matching its NOT NULL
        // column.
        stmt.bindLong(5, entity.getCount());
    }

    /**
     * Same binding as the overload above, but for a raw SQLiteStatement; a column change must be
     * made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDDoNotDisturbMsgInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTargetId());
        stmt.bindString(3, entity.getLoginUserId());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        stmt.bindLong(5, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, and a null _id yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDDoNotDisturbMsgInfo readEntity(Cursor cursor, int offset) {
        GDDoNotDisturbMsgInfo entity = new GDDoNotDisturbMsgInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // targetId
            cursor.getString(offset + 2), // loginUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.getInt(offset + 4) // count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDDoNotDisturbMsgInfo entity, int offset) {
        // Refreshes an existing object in place rather than creating one, reading the same offsets
        // as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.getString(offset + 1));
        entity.setLoginUserId(cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GDDoNotDisturbMsgInfo entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so is SQLite's rowid; for example, an insert that gets
        // row 7 sets the entity's id to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDDoNotDisturbMsgInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GDDoNotDisturbMsgInfo entity) {
        // A null id means the entity has no row yet; unlike getKey, this expects a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
