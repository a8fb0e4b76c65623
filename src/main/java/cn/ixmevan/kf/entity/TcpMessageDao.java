package cn.ixmevan.kf.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.ixmevan.kf.service.TcpMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TCP_MESSAGE": keeps the messages that failed after all resends
 * (MessageCache inserts them through DaoSession.insert). The entity has no key.
 */
public class TcpMessageDao extends AbstractDao<TcpMessage, Void> {

    public static final String TABLENAME = "TCP_MESSAGE";

    /**
     * Properties of entity TcpMessage (header fields and body).<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Hlength = new Property(0, int.class, "hlength", false, "HLENGTH");
        public final static Property Version = new Property(1, int.class, "version", false, "VERSION");
        public final static Property PackageType = new Property(2, short.class, "packageType", false, "PACKAGE_TYPE");
        public final static Property Blength = new Property(3, int.class, "blength", false, "BLENGTH");
        public final static Property PackageId = new Property(4, String.class, "packageId", false, "PACKAGE_ID");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property ClinetId = new Property(6, String.class, "clinetId", false, "CLINET_ID");
        public final static Property Protocol = new Property(7, short.class, "protocol", false, "PROTOCOL");
        public final static Property Body = new Property(8, String.class, "body", false, "BODY");
    }

    public TcpMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TCP_MESSAGE\" (" + //
                "\"HLENGTH\" INTEGER NOT NULL ," + // 0: hlength
                "\"VERSION\" INTEGER NOT NULL ," + // 1: version
                "\"PACKAGE_TYPE\" INTEGER NOT NULL ," + // 2: packageType
                "\"BLENGTH\" INTEGER NOT NULL ," + // 3: blength
                "\"PACKAGE_ID\" TEXT," + // 4: packageId
                "\"TIME\" INTEGER NOT NULL ," + // 5: time
                "\"CLINET_ID\" TEXT," + // 6: clinetId
                "\"PROTOCOL\" INTEGER NOT NULL ," + // 7: protocol
                "\"BODY\" TEXT);"); // 8: body
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TcpMessage entity) {
        stmt.clearBindings();
        TcpMessage.Header header = entity.getHeader();
        stmt.bindLong(1, header.getHlength());
        stmt.bindLong(2, header.getVersion());
        stmt.bindLong(3, header.getPackageType());
        stmt.bindLong(4, header.getBlength());
        if (header.getPackageId() != null) {
            stmt.bindString(5, header.getPackageId());
        }
        stmt.bindLong(6, header.getTime());
        if (header.getClinetId() != null) {
            stmt.bindString(7, header.getClinetId());
        }
        stmt.bindLong(8, header.getProtocol());
        if (entity.getBody() != null) {
            stmt.bindString(9, entity.getBody());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TcpMessage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public TcpMessage readEntity(Cursor cursor, int offset) {
        TcpMessage entity = new TcpMessage();
        entity.setHeader(new TcpMessage.Header());
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TcpMessage entity, int offset) {
        TcpMessage.Header header = entity.getHeader();
        header.setHlength(cursor.getInt(offset + 0));
        header.setVersion(cursor.getInt(offset + 1));
        header.setPackageType(cursor.getShort(offset + 2));
        header.setBlength(cursor.getInt(offset + 3));
        header.setPackageId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        header.setTime(cursor.getLong(offset + 5));
        header.setClinetId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        header.setProtocol(cursor.getShort(offset + 7));
        entity.setBody(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Void updateKeyAfterInsert(TcpMessage entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(TcpMessage entity) {
        return null;
    }

    @Override
    public boolean hasKey(TcpMessage entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
