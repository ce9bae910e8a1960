/*
 * Maps GDOrderCardInfo objects to rows of one SQLite table through greenDAO. createTable and
 * dropTable manage the table, the two bindValues overloads copy an entity into a statement, and
 * the two readEntity methods rebuild one from a cursor. Property ordinals, cursor offsets and bind
 * indexes all follow one column order, with bind indexes one higher because SQLite counts
 * parameters from 1. A null id is left unbound so SQLite assigns the row id, which
 * updateKeyAfterInsert then writes back into the entity.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDORDER_CARD_INFO".
 */
public class GDOrderCardInfoDao extends AbstractDao<GDOrderCardInfo, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out as a
     * literal instead of using this constant.
     */
    public static final String TABLENAME = "GDORDER_CARD_INFO";

    /**
     * Properties of entity GDOrderCardInfo. Ordinals follow the column order of createTable.
     */
    public static class Properties {
        /**
         * The only primary-key property (true); its ordinal 0 is also the offset readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Extra = new Property(2, String.class, "extra", false, "EXTRA");
        /**
         * Booleans and the long send_time are primitives, which is why their columns are NOT NULL
         * and they are bound without a null check.
         */
        public final static Property Is_expired = new Property(3, boolean.class, "is_expired", false, "IS_EXPIRED");
        public final static Property Is_robbed = new Property(4, boolean.class, "is_robbed", false, "IS_ROBBED");
        public final static Property Service_code = new Property(5, String.class, "service_code", false, "SERVICE_CODE");
        public final static Property Send_time = new Property(6, long.class, "send_time", false, "SEND_TIME");
        public final static Property User_id = new Property(7, String.class, "user_id", false, "USER_ID");
        public final static Property Target_id = new Property(8, String.class, "target_id", false, "TARGET_ID");
    }

    public GDOrderCardInfoDao(DaoConfig config) {
        super(config);
    }

    public GDOrderCardInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as 1/0, so a query may compare them with "TRUE"/"FALSE".
        db.execSQL("CREATE TABLE " + constraint + "\"GDORDER_CARD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"EXTRA\" TEXT," + // 2: extra
                "\"IS_EXPIRED\" INTEGER NOT NULL ," + // 3: is_expired
                "\"IS_ROBBED\" INTEGER NOT NULL ," + // 4: is_robbed
                "\"SERVICE_CODE\" TEXT," + // 5: service_code
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 6: send_time
                "\"USER_ID\" TEXT," + // 7: user_id
                "\"TARGET_ID\" TEXT);"); // 8: target_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDORDER_CARD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDOrderCardInfo entity) {
        // The statement is reused across entities; clearing first means any parameter skipped
        // below for a null field goes in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind index is ordinal + 1: id is ordinal 0 and parameter 1. Left unbound when null,
            // so the AUTOINCREMENT key is chosen by SQLite.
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

        // Booleans go in as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.getIs_expired() ? 1L: 0L);

        stmt.bindLong(5, entity.getIs_robbed() ? 1L: 0L);

        String service_code = entity.getService_code();
        if (service_code != null) {
            stmt.bindString(6, service_code);
        }

        stmt.bindLong(7, entity.getSend_time());

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(8, user_id);
        }

        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(9, target_id);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement; the two
     * must be changed together to keep the index order in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDOrderCardInfo entity) {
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

        stmt.bindLong(4, entity.getIs_expired() ? 1L: 0L);

        stmt.bindLong(5, entity.getIs_robbed() ? 1L: 0L);

        String service_code = entity.getService_code();
        if (service_code != null) {
            stmt.bindString(6, service_code);
        }

        stmt.bindLong(7, entity.getSend_time());

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(8, user_id);
        }

        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(9, target_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so a row holding other
        // columns first can still be read; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDOrderCardInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must match
        // the column order. Example: with offset 0, column 6 is read as the long send_time.
        GDOrderCardInfo entity = new GDOrderCardInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // extra
            cursor.getShort(offset + 3) != 0, // is_expired
            cursor.getShort(offset + 4) != 0, // is_robbed
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // service_code
            cursor.getLong(offset + 6), // send_time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // user_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // target_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDOrderCardInfo entity, int offset) {
        // Refills an existing instance instead of creating one; every field is overwritten, and
        // NULL text columns become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtra(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_expired(cursor.getShort(offset + 3) != 0);
        entity.setIs_robbed(cursor.getShort(offset + 4) != 0);
        entity.setService_code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSend_time(cursor.getLong(offset + 6));
        entity.setUser_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTarget_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(GDOrderCardInfo entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it lets later updates and deletes
        // of this instance find its row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDOrderCardInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDOrderCardInfo entity) {
        // An entity not yet inserted has a null id and so reports false; unlike getKey, a null
        // entity here throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks the entity as mutable; readEntity into an existing instance and
        // updateKeyAfterInsert both rely on its setters.
        return true;
    }

}
