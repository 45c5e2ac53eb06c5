/*
 * Maps MessageInfo to the MESSAGE_INFO table for greenDAO. createTable and dropTable manage the
 * schema, bindValues turns an entity into statement parameters, and the readEntity methods turn a
 * cursor row back into an entity. Both directions rely on the Properties positions 0 to 8 matching
 * the CREATE TABLE column order: statement parameters use position plus one, cursor columns use
 * position plus the offset. The key is the nullable _id, filled in after insert.
 */
package cn.melsaza.guttv.edu.utils.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_INFO", written in greenDAO's generated form.
 */
public class MessageInfoDao extends AbstractDao<MessageInfo, Long> {

    public static final String TABLENAME = "MESSAGE_INFO";

    /**
     * Columns in table order; DaoConfig reads these by reflection.
     */
    public static class Properties {
        /**
         * Only Id is the primary key and its column is _id; the other columns are the field names
         * in upper snake case.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UUID = new Property(1, String.class, "UUID", false, "UUID");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property MsgType = new Property(3, String.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgContent = new Property(4, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property MemberCode = new Property(5, String.class, "memberCode", false, "MEMBER_CODE");
        public final static Property MsgBirthYear = new Property(6, String.class, "msgBirthYear", false, "MSG_BIRTH_YEAR");
        public final static Property IsRead = new Property(7, boolean.class, "isRead", false, "IS_READ");
        public final static Property IsSingle = new Property(8, boolean.class, "isSingle", false, "IS_SINGLE");
    }

    public MessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, as DevOpenHelper.onCreate passes, creating over an existing
        // table fails with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Object fields become nullable columns, while long and boolean fields become INTEGER NOT
        // NULL, with booleans stored as 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UUID\" TEXT," +
                "\"TIMESTAMP\" INTEGER NOT NULL ," +
                "\"MSG_TYPE\" TEXT," +
                "\"MSG_CONTENT\" TEXT," +
                "\"MEMBER_CODE\" TEXT," +
                "\"MSG_BIRTH_YEAR\" TEXT," +
                "\"IS_READ\" INTEGER NOT NULL ," +
                "\"IS_SINGLE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageInfo entity) {
        // Clearing first leaves every slot NULL, so a slot that this entity skips does not keep a
        // value bound for a previous entity; a null id therefore lets AUTOINCREMENT choose the
        // key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getUUID());
        stmt.bindLong(3, entity.getTimestamp());
        bindString(stmt, 4, entity.getMsgType());
        bindString(stmt, 5, entity.getMsgContent());
        bindString(stmt, 6, entity.getMemberCode());
        bindString(stmt, 7, entity.getMsgBirthYear());
        // Example: isRead true binds 1, which readEntity reads back as getShort(...) != 0, giving
        // true again.
        stmt.bindLong(8, entity.getIsRead() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsSingle() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageInfo entity) {
        // Wraps the Android statement so both statement kinds share one set of bindings.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Skipping the bind on null depends on clearBindings having left the slot NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column of _id; a NULL key reads as null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected final MessageInfo readEntity(Cursor cursor, int offset) {
        MessageInfo entity = new MessageInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected final void readEntity(Cursor cursor, MessageInfo entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUUID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // TIMESTAMP, IS_READ and IS_SINGLE are NOT NULL, so they are read without an isNull check.
        // With offset 3, the same fields come from columns 3 to 11.
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setMsgType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemberCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgBirthYear(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsRead(cursor.getShort(offset + 7) != 0);
        entity.setIsSingle(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageInfo entity, long rowId) {
        // The new row id becomes the entity's id, so a later insertOrReplace of the same object
        // replaces that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final Long getKey(MessageInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean hasKey(MessageInfo entity) {
        // Unlike getKey, this expects a non-null entity; a null id means the entity was never
        // stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
