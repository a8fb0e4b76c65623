package cn.ixmevan.kf.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MESSAGE_HISTORY".
 */
public class ChatMessageHistoryDao extends AbstractDao<ChatMessageHistory, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE_HISTORY";

    /**
     * Properties of entity ChatMessageHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Guest_id = new Property(1, String.class, "guest_id", false, "GUEST_ID");
        public final static Property Company_id = new Property(2, String.class, "company_id", false, "COMPANY_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Msg = new Property(4, String.class, "msg", false, "MSG");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property IsSent = new Property(6, boolean.class, "isSent", false, "IS_SENT");
        public final static Property IsError = new Property(7, boolean.class, "isError", false, "IS_ERROR");
    }

    public ChatMessageHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"GUEST_ID\" TEXT," + // 1: guest_id
                "\"COMPANY_ID\" TEXT," + // 2: company_id
                "\"TYPE\" TEXT," + // 3: type
                "\"MSG\" TEXT," + // 4: msg
                "\"TIME\" INTEGER NOT NULL ," + // 5: time
                "\"IS_SENT\" INTEGER NOT NULL ," + // 6: isSent
                "\"IS_ERROR\" INTEGER NOT NULL );"); // 7: isError
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessageHistory entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String guest_id = entity.getGuest_id();
        if (guest_id != null) {
            stmt.bindString(2, guest_id);
        }

        String company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindString(3, company_id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(5, msg);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getIsSent() ? 1L : 0L);
        stmt.bindLong(8, entity.getIsError() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessageHistory entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessageHistory readEntity(Cursor cursor, int offset) {
        ChatMessageHistory entity = new ChatMessageHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessageHistory entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuest_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompany_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setIsSent(cursor.getShort(offset + 6) != 0);
        entity.setIsError(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessageHistory entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessageHistory entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessageHistory entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
