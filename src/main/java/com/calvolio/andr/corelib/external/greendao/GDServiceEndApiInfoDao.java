/*
 * Maps GDServiceEndApiInfo entities to the five-column GDSERVICE_END_API_INFO table for greenDAO's
 * AbstractDao, which calls all these overrides. Writing goes through bindValues, which fills
 * statement parameters 1 to 5. Reading goes through readKey and the two readEntity methods, which
 * take columns offset to offset+4. Both follow the column order of createTable and the Properties
 * ordinals, so a column that is added or moved must change all four places together. After an
 * insert, updateKeyAfterInsert copies the generated row id back into the entity.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDSERVICE_END_API_INFO".
 */
public class GDServiceEndApiInfoDao extends AbstractDao<GDServiceEndApiInfo, Long> {

    public static final String TABLENAME = "GDSERVICE_END_API_INFO";

    /**
     * Properties of entity GDServiceEndApiInfo. Ordinals follow the column order of createTable.
     */
    public static class Properties {
        /**
         * The true flag marks Id as the key property, the value that getKey and readKey return,
         * stored in the "_id" primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Extra = new Property(2, String.class, "extra", false, "EXTRA");
        public final static Property ServiceCode = new Property(3, String.class, "serviceCode", false, "SERVICE_CODE");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
    }

    public GDServiceEndApiInfoDao(DaoConfig config) {
        super(config);
    }

    public GDServiceEndApiInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign a new id, never reused, when _id is NULL on insert,
        // which is the case when the entity's id is null in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"GDSERVICE_END_API_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"EXTRA\" TEXT," + // 2: extra
                "\"SERVICE_CODE\" TEXT," + // 3: serviceCode
                "\"USER_ID\" TEXT);"); // 4: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDSERVICE_END_API_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDServiceEndApiInfo entity) {
        // Clearing first resets every parameter to NULL, so a field that is null on this entity is
        // stored as NULL rather than keeping the value bound for the previous entity on a reused
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one above each Properties ordinal: id goes to 1 and
            // userId to 5.
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(3, extra);
        }

        String serviceCode = entity.getServiceCode();
        if (serviceCode != null) {
            stmt.bindString(4, serviceCode);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDServiceEndApiInfo entity) {
        // Same binding as the DatabaseStatement overload above, for a raw Android SQLiteStatement;
        // the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(3, extra);
        }

        String serviceCode = entity.getServiceCode();
        if (serviceCode != null) {
            stmt.bindString(4, serviceCode);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset; a NULL _id comes
        // back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDServiceEndApiInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the five-argument constructor in column order; each NULL
        // column becomes a null field, because Cursor.getLong and getString would not give null by
        // themselves.
        GDServiceEndApiInfo entity = new GDServiceEndApiInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // extra
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serviceCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDServiceEndApiInfo entity, int offset) {
        // Overwrites every field of an existing entity, nulls included, so nothing from its
        // earlier state survives the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtra(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServiceCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(GDServiceEndApiInfo entity, long rowId) {
        // rowId is SQLite's rowid for the new row, which equals _id because an INTEGER PRIMARY KEY
        // column is an alias for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDServiceEndApiInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDServiceEndApiInfo entity) {
        // An entity with a null id counts as not yet stored; unlike getKey, this dereferences the
        // entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
