/*
 * Stores GDOrderMsgInfo objects in one SQLite table through greenDAO, keyed by an autoincrement
 * _id. Writing goes through the two bindValues overloads, which fill statement parameters 1 to 17
 * from the entity; reading goes through readKey and the two readEntity methods, which take columns
 * offset + 0 to offset + 16 from a cursor. The Properties ordinals, the CREATE TABLE column list,
 * the bind indexes minus one and the cursor offsets all describe the same order, so adding or
 * moving a column means changing all four together. After an insert, updateKeyAfterInsert copies
 * the new row id into the entity.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDORDER_MSG_INFO".
 */
public class GDOrderMsgInfoDao extends AbstractDao<GDOrderMsgInfo, Long> {

    /**
     * Spelled out again as a literal in createTable and dropTable; renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "GDORDER_MSG_INFO";

    /**
     * Properties of entity GDOrderMsgInfo. Ordinals follow the column order of createTable.
     */
    public static class Properties {
        /**
         * Primary key; Long so an entity can exist before insert with a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Targetid = new Property(1, String.class, "targetid", false, "TARGETID");
        public final static Property Orderid = new Property(2, String.class, "orderid", false, "ORDERID");
        public final static Property Loginid = new Property(3, String.class, "loginid", false, "LOGINID");
        public final static Property Messageid = new Property(4, String.class, "messageid", false, "MESSAGEID");
        /**
         * Four properties are booleans stored in INTEGER NOT NULL columns: direction, isread,
         * istrans and isupload.
         */
        public final static Property Direction = new Property(5, boolean.class, "direction", false, "DIRECTION");
        public final static Property Message = new Property(6, String.class, "message", false, "MESSAGE");
        public final static Property Messageextra = new Property(7, String.class, "messageextra", false, "MESSAGEEXTRA");
        public final static Property Messagetype = new Property(8, String.class, "messagetype", false, "MESSAGETYPE");
        public final static Property Imgsourcepath = new Property(9, String.class, "imgsourcepath", false, "IMGSOURCEPATH");
        public final static Property Imgthumbpath = new Property(10, String.class, "imgthumbpath", false, "IMGTHUMBPATH");
        public final static Property Trans = new Property(11, String.class, "trans", false, "TRANS");
        /**
         * creattime and sentstatus are primitives too, so they can't be null and their columns are
         * NOT NULL.
         */
        public final static Property Creattime = new Property(12, long.class, "creattime", false, "CREATTIME");
        public final static Property Isread = new Property(13, boolean.class, "isread", false, "ISREAD");
        public final static Property Sentstatus = new Property(14, int.class, "sentstatus", false, "SENTSTATUS");
        public final static Property Istrans = new Property(15, boolean.class, "istrans", false, "ISTRANS");
        public final static Property Isupload = new Property(16, boolean.class, "isupload", false, "ISUPLOAD");
    }

    public GDOrderMsgInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when the DAO is created as part of a DaoSession, which is passed on to the base class.
     */
    public GDOrderMsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty unless ifNotExists is true, in which case running the statement on a database that
        // already has the table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor indexes used by readEntity: MESSAGE is column 6, so
        // it is read at offset + 6.
        db.execSQL("CREATE TABLE " + constraint + "\"GDORDER_MSG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGETID\" TEXT," + // 1: targetid
                "\"ORDERID\" TEXT," + // 2: orderid
                "\"LOGINID\" TEXT," + // 3: loginid
                "\"MESSAGEID\" TEXT," + // 4: messageid
                "\"DIRECTION\" INTEGER NOT NULL ," + // 5: direction
                "\"MESSAGE\" TEXT," + // 6: message
                "\"MESSAGEEXTRA\" TEXT," + // 7: messageextra
                "\"MESSAGETYPE\" TEXT," + // 8: messagetype
                "\"IMGSOURCEPATH\" TEXT," + // 9: imgsourcepath
                "\"IMGTHUMBPATH\" TEXT," + // 10: imgthumbpath
                "\"TRANS\" TEXT," + // 11: trans
                "\"CREATTIME\" INTEGER NOT NULL ," + // 12: creattime
                "\"ISREAD\" INTEGER NOT NULL ," + // 13: isread
                "\"SENTSTATUS\" INTEGER NOT NULL ," + // 14: sentstatus
                "\"ISTRANS\" INTEGER NOT NULL ," + // 15: istrans
                "\"ISUPLOAD\" INTEGER NOT NULL );"); // 16: isupload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when asked for; otherwise a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDORDER_MSG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDOrderMsgInfo entity) {
        // Clears all 17 parameters first; statements are reused, and a null text field skipped
        // below must reach SQLite as NULL, not as the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, which SQLite treats as NULL and so assigns the next
            // AUTOINCREMENT row id; a set id is written as given.
            stmt.bindLong(1, id);
        }

        String targetid = entity.getTargetid();
        if (targetid != null) {
            stmt.bindString(2, targetid);
        }

        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(3, orderid);
        }

        String loginid = entity.getLoginid();
        if (loginid != null) {
            stmt.bindString(4, loginid);
        }

        String messageid = entity.getMessageid();
        if (messageid != null) {
            stmt.bindString(5, messageid);
        }

        // Every boolean is bound as 1 or 0, matching the getShort(...) != 0 check in readEntity.
        stmt.bindLong(6, entity.getDirection() ? 1L: 0L);

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }

        String messageextra = entity.getMessageextra();
        if (messageextra != null) {
            stmt.bindString(8, messageextra);
        }

        String messagetype = entity.getMessagetype();
        if (messagetype != null) {
            stmt.bindString(9, messagetype);
        }

        String imgsourcepath = entity.getImgsourcepath();
        if (imgsourcepath != null) {
            stmt.bindString(10, imgsourcepath);
        }

        String imgthumbpath = entity.getImgthumbpath();
        if (imgthumbpath != null) {
            stmt.bindString(11, imgthumbpath);
        }

        String trans = entity.getTrans();
        if (trans != null) {
            stmt.bindString(12, trans);
        }

        // Primitive fields need no null check and are always bound, which the NOT NULL columns
        // require.
        stmt.bindLong(13, entity.getCreattime());

        stmt.bindLong(14, entity.getIsread() ? 1L: 0L);

        // The int sentstatus is widened to long for binding and read back with getInt.
        stmt.bindLong(15, entity.getSentstatus());

        stmt.bindLong(16, entity.getIstrans() ? 1L: 0L);

        stmt.bindLong(17, entity.getIsupload() ? 1L: 0L);
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
     * same values at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDOrderMsgInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String targetid = entity.getTargetid();
        if (targetid != null) {
            stmt.bindString(2, targetid);
        }

        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(3, orderid);
        }

        String loginid = entity.getLoginid();
        if (loginid != null) {
            stmt.bindString(4, loginid);
        }

        String messageid = entity.getMessageid();
        if (messageid != null) {
            stmt.bindString(5, messageid);
        }

        stmt.bindLong(6, entity.getDirection() ? 1L: 0L);

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }

        String messageextra = entity.getMessageextra();
        if (messageextra != null) {
            stmt.bindString(8, messageextra);
        }

        String messagetype = entity.getMessagetype();
        if (messagetype != null) {
            stmt.bindString(9, messagetype);
        }

        String imgsourcepath = entity.getImgsourcepath();
        if (imgsourcepath != null) {
            stmt.bindString(10, imgsourcepath);
        }

        String imgthumbpath = entity.getImgthumbpath();
        if (imgthumbpath != null) {
            stmt.bindString(11, imgthumbpath);
        }

        String trans = entity.getTrans();
        if (trans != null) {
            stmt.bindString(12, trans);
        }

        stmt.bindLong(13, entity.getCreattime());

        stmt.bindLong(14, entity.getIsread() ? 1L: 0L);

        stmt.bindLong(15, entity.getSentstatus());

        stmt.bindLong(16, entity.getIstrans() ? 1L: 0L);

        // Parameter 17 is the last one, matching the 17 columns of createTable.
        stmt.bindLong(17, entity.getIsupload() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0 and gives null when it is NULL, without building
        // an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDOrderMsgInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the columns; for
        // example offset + 14 is read with getInt into sentstatus, and offset + 16 with getShort
        // into isupload.
        GDOrderMsgInfo entity = new GDOrderMsgInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // messageid
            cursor.getShort(offset + 5) != 0, // direction
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // messageextra
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // messagetype
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imgsourcepath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imgthumbpath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // trans
            cursor.getLong(offset + 12), // creattime
            cursor.getShort(offset + 13) != 0, // isread
            cursor.getInt(offset + 14), // sentstatus
            cursor.getShort(offset + 15) != 0, // istrans
            cursor.getShort(offset + 16) != 0 // isupload
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDOrderMsgInfo entity, int offset) {
        // Overwrites every field of the given instance from the row, so no earlier value survives;
        // NULL text columns become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessageid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDirection(cursor.getShort(offset + 5) != 0);
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessageextra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessagetype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImgsourcepath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImgthumbpath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTrans(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreattime(cursor.getLong(offset + 12));
        entity.setIsread(cursor.getShort(offset + 13) != 0);
        entity.setSentstatus(cursor.getInt(offset + 14));
        entity.setIstrans(cursor.getShort(offset + 15) != 0);
        entity.setIsupload(cursor.getShort(offset + 16) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(GDOrderMsgInfo entity, long rowId) {
        // rowId is what SQLite assigned on insert; storing it in the entity lets the DAO find the
        // row again by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDOrderMsgInfo entity) {
        // Gives null for a null entity as well as for one whose id is still unset.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDOrderMsgInfo entity) {
        // False until the entity has an id, either set by the caller or filled in by
        // updateKeyAfterInsert; a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity mutable, which the setter-based readEntity and updateKeyAfterInsert
        // depend on.
        return true;
    }

}
