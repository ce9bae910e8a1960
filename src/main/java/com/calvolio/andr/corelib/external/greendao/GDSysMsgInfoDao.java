/*
 * Maps GDSysMsgInfo objects to rows of the GDSYS_MSG_INFO SQLite table through greenDAO, with a
 * Long row id as key. createTable and dropTable manage the schema. The two bindValues methods copy
 * an entity's fields into an insert or update statement, and the readEntity methods build or
 * refill an entity from a cursor row. Properties, the CREATE TABLE columns, the bind indexes and
 * the cursor offsets all follow one column order, so a column that is added or moved must change
 * in all of them together. After an insert, updateKeyAfterInsert writes the new row id back into
 * the entity.
 */
package com.calvolio.andr.corelib.external.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDSYS_MSG_INFO".
*/
public class GDSysMsgInfoDao extends AbstractDao<GDSysMsgInfo, Long> {

    /**
     * Same name as the literal quoted in createTable and dropTable, which do not read this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "GDSYS_MSG_INFO";

    /**
     * Properties of entity GDSysMsgInfo.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the primary key,
         * and column name; the ordinal is also the column's position and cursor offset, so Id is
         * column 0 and ClanId column 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property LoginUserId = new Property(2, String.class, "loginUserId", false, "LOGIN_USER_ID");
        public final static Property Sender = new Property(3, String.class, "sender", false, "SENDER");
        public final static Property Receiver = new Property(4, String.class, "receiver", false, "RECEIVER");
        public final static Property SendTime = new Property(5, long.class, "sendTime", false, "SEND_TIME");
        public final static Property ReceiveTime = new Property(6, long.class, "receiveTime", false, "RECEIVE_TIME");
        public final static Property SystemTime = new Property(7, long.class, "systemTime", false, "SYSTEM_TIME");
        public final static Property MsgContent = new Property(8, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property MsgExtra = new Property(9, String.class, "msgExtra", false, "MSG_EXTRA");
        /**
         * Spelled MegType and MEG_TYPE, and separate from MessageType at ordinal 12; both are
         * nullable text.
         */
        public final static Property MegType = new Property(10, String.class, "megType", false, "MEG_TYPE");
        public final static Property IsRead = new Property(11, boolean.class, "isRead", false, "IS_READ");
        public final static Property MessageType = new Property(12, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property ClanId = new Property(13, String.class, "clanId", false, "CLAN_ID");
    }


    public GDSysMsgInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the session as well as the config and passes both to AbstractDao.
     */
    public GDSysMsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDSYS_MSG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TARGET_ID\" TEXT NOT NULL ," + // 1: targetId
                "\"LOGIN_USER_ID\" TEXT NOT NULL ," + // 2: loginUserId
                "\"SENDER\" TEXT," + // 3: sender
                "\"RECEIVER\" TEXT," + // 4: receiver
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 5: sendTime
                "\"RECEIVE_TIME\" INTEGER NOT NULL ," + // 6: receiveTime
                "\"SYSTEM_TIME\" INTEGER NOT NULL ," + // 7: systemTime
                "\"MSG_CONTENT\" TEXT," + // 8: msgContent
                "\"MSG_EXTRA\" TEXT," + // 9: msgExtra
                "\"MEG_TYPE\" TEXT," + // 10: megType
                "\"IS_READ\" INTEGER NOT NULL ," + // 11: isRead
                "\"MESSAGE_TYPE\" TEXT," + // 12: messageType
                "\"CLAN_ID\" TEXT NOT NULL );"); // 13: clanId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDSYS_MSG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDSysMsgInfo entity) {
        // The statement may be reused, and a null nullable field is simply left unbound below, so
        // without this clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Bind indexes are 1-based, one above the Property ordinal. A null id is left unbound, so
        // on insert the column gets NULL and AUTOINCREMENT assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // targetId, loginUserId and clanId are bound with no null check, matching their NOT NULL
        // columns, so callers must set them before saving.
        stmt.bindString(2, entity.getTargetId());
        stmt.bindString(3, entity.getLoginUserId());
 
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(4, sender);
        }
 
        String receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(5, receiver);
        }
        stmt.bindLong(6, entity.getSendTime());
        stmt.bindLong(7, entity.getReceiveTime());
        stmt.bindLong(8, entity.getSystemTime());
 
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(9, msgContent);
        }
 
        String msgExtra = entity.getMsgExtra();
        if (msgExtra != null) {
            stmt.bindString(10, msgExtra);
        }
 
        String megType = entity.getMegType();
        if (megType != null) {
            stmt.bindString(11, megType);
        }
        // The boolean is stored as 1 or 0 in an INTEGER column, and readEntity turns any non-zero
        // value back into true.
        stmt.bindLong(12, entity.getIsRead() ? 1L: 0L);
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(13, messageType);
        }
        stmt.bindString(14, entity.getClanId());
    }

    /**
     * Makes the same bindings as the DatabaseStatement version, but on a raw Android
     * SQLiteStatement, so the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDSysMsgInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTargetId());
        stmt.bindString(3, entity.getLoginUserId());
 
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(4, sender);
        }
 
        String receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(5, receiver);
        }
        stmt.bindLong(6, entity.getSendTime());
        stmt.bindLong(7, entity.getReceiveTime());
        stmt.bindLong(8, entity.getSystemTime());
 
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(9, msgContent);
        }
 
        String msgExtra = entity.getMsgExtra();
        if (msgExtra != null) {
            stmt.bindString(10, msgExtra);
        }
 
        String megType = entity.getMegType();
        if (megType != null) {
            stmt.bindString(11, megType);
        }
        stmt.bindLong(12, entity.getIsRead() ? 1L: 0L);
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(13, messageType);
        }
        stmt.bindString(14, entity.getClanId());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type can be updated in place, not only inserted
        // and deleted.
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the column at offset and returns null for a NULL id rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public GDSysMsgInfo readEntity(Cursor cursor, int offset) {
        // Columns are read from offset upward, so an entity can start partway through a wider
        // cursor row: with offset 3, id is column 3 and clanId column 16. Nullable columns are
        // checked with isNull so they come back as null, while NOT NULL columns are read directly.
        GDSysMsgInfo entity = new GDSysMsgInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // targetId
            cursor.getString(offset + 2), // loginUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // receiver
            cursor.getLong(offset + 5), // sendTime
            cursor.getLong(offset + 6), // receiveTime
            cursor.getLong(offset + 7), // systemTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // msgContent
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // msgExtra
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // megType
            cursor.getShort(offset + 11) != 0, // isRead
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // messageType
            cursor.getString(offset + 13) // clanId
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place, using the same offsets and null handling as the
     * readEntity that builds a new one.
     */
    @Override
    public void readEntity(Cursor cursor, GDSysMsgInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetId(cursor.getString(offset + 1));
        entity.setLoginUserId(cursor.getString(offset + 2));
        entity.setSender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiver(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendTime(cursor.getLong(offset + 5));
        entity.setReceiveTime(cursor.getLong(offset + 6));
        entity.setSystemTime(cursor.getLong(offset + 7));
        entity.setMsgContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgExtra(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMegType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsRead(cursor.getShort(offset + 11) != 0);
        entity.setMessageType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setClanId(cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDSysMsgInfo entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; storing it in the entity lets a
        // later update or delete of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDSysMsgInfo entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDSysMsgInfo entity) {
        // Unlike getKey, this expects a non-null entity; it is true once an id is set, either by
        // the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

}
