/*
 * Maps DBClientInfo objects to rows of the DBCLIENT_INFO SQLite table, keyed by the Long id in its
 * _id column. createTable and dropTable build the schema statements. The two bindValues overloads
 * copy fields into statement parameters 1 to 9, and both readEntity methods read them back from
 * cursor columns offset to offset plus 8. The Properties indexes, the createTable column order,
 * the bind positions and the cursor offsets share one order, in which CONTENT_CATEGORY precedes
 * IS_ADMIN, so they must change together. updateKeyAfterInsert stores an inserted row's id in the
 * entity, so later hasKey calls see it.
 */
package com.coloros.melrelio.network.mode.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.b.a;
import org.greenrobot.greendao.f;

/**
 * DAO for table "DBCLIENT_INFO".
 */
public class DBClientInfoDao extends a_2<DBClientInfo, Long> {

    /**
     * The same name that the createTable and dropTable SQL quotes.
     */
    public static final String TABLENAME = "DBCLIENT_INFO";

    /**
     * Properties of entity DBClientInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each index equals the column's position in createTable and its cursor offset; only Id
         * passes true, and its column is _id.
         */
        public final static f Id = new f(0, Long.class, "id", true, "_id");
        public final static f Account = new f(1, String.class, "account", false, "ACCOUNT");
        public final static f ClientName = new f(2, String.class, "clientName", false, "CLIENT_NAME");
        public final static f ClientPhone = new f(3, String.class, "clientPhone", false, "CLIENT_PHONE");
        public final static f ClientAvatar = new f(4, String.class, "clientAvatar", false, "CLIENT_AVATAR");
        public final static f ClientUdId = new f(5, String.class, "clientUdId", false, "CLIENT_UD_ID");
        public final static f MapShot = new f(6, String.class, "mapShot", false, "MAP_SHOT");
        public final static f ContentCategory = new f(7, int.class, "contentCategory", false, "CONTENT_CATEGORY");
        public final static f IsAdmin = new f(8, boolean.class, "isAdmin", false, "IS_ADMIN");
    }


    public DBClientInfoDao(a config) {
        super(config);
    }

    public DBClientInfoDao(a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.a.a db, boolean ifNotExists) {
        // With ifNotExists true the SQL gains IF NOT EXISTS, which SQLite accepts when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // contentCategory and isAdmin are primitives that bindValues always binds, and they have
        // NOT NULL columns; the text columns take NULL for null strings.
        db.a("CREATE TABLE " + constraint + "\"DBCLIENT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"CLIENT_NAME\" TEXT," + // 2: clientName
                "\"CLIENT_PHONE\" TEXT," + // 3: clientPhone
                "\"CLIENT_AVATAR\" TEXT," + // 4: clientAvatar
                "\"CLIENT_UD_ID\" TEXT," + // 5: clientUdId
                "\"MAP_SHOT\" TEXT," + // 6: mapShot
                "\"CONTENT_CATEGORY\" INTEGER NOT NULL ," + // 7: contentCategory
                "\"IS_ADMIN\" INTEGER NOT NULL );"); // 8: isAdmin
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.a.a db, boolean ifExists) {
        // With ifExists false, the plain DROP TABLE is rejected by SQLite when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCLIENT_INFO\"";
        db.a(sql);
    }

    @Override
    protected final void bindValues(c stmt, DBClientInfo entity) {
        // Uses the same positions in the same order as the SQLiteStatement overload below; change
        // both together.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id.longValue());
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.a(2, account);
        }

        String clientName = entity.getClientName();
        if (clientName != null) {
            stmt.a(3, clientName);
        }

        String clientPhone = entity.getClientPhone();
        if (clientPhone != null) {
            stmt.a(4, clientPhone);
        }

        String clientAvatar = entity.getClientAvatar();
        if (clientAvatar != null) {
            stmt.a(5, clientAvatar);
        }

        String clientUdId = entity.getClientUdId();
        if (clientUdId != null) {
            stmt.a(6, clientUdId);
        }

        String mapShot = entity.getMapShot();
        if (mapShot != null) {
            stmt.a(7, mapShot);
        }
        stmt.a(8, entity.getContentCategory());
        stmt.a(9, entity.getIsAdmin() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBClientInfo entity) {
        // clearBindings sets every parameter back to NULL, so a skipped null string is stored as
        // NULL rather than as a value left from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a fresh row id to the AUTOINCREMENT
        // primary key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String clientName = entity.getClientName();
        if (clientName != null) {
            stmt.bindString(3, clientName);
        }

        String clientPhone = entity.getClientPhone();
        if (clientPhone != null) {
            stmt.bindString(4, clientPhone);
        }

        String clientAvatar = entity.getClientAvatar();
        if (clientAvatar != null) {
            stmt.bindString(5, clientAvatar);
        }

        String clientUdId = entity.getClientUdId();
        if (clientUdId != null) {
            stmt.bindString(6, clientUdId);
        }

        String mapShot = entity.getMapShot();
        if (mapShot != null) {
            stmt.bindString(7, mapShot);
        }
        // contentCategory is widened to long at position 8, and isAdmin becomes 1 or 0 at position
        // 9. This is the reverse of the boolean-then-int order in DBAppSettingsDao.
        stmt.bindLong(8, entity.getContentCategory());
        stmt.bindLong(9, entity.getIsAdmin() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in the key column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBClientInfo readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so this entity can sit anywhere in a wider row:
        // with offset 2, id comes from column 2 and isAdmin from column 10. Nullable columns are
        // checked with isNull first, and isAdmin is true for any nonzero value.
        DBClientInfo entity = new DBClientInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // clientName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientPhone
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clientAvatar
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // clientUdId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mapShot
                cursor.getInt(offset + 7), // contentCategory
                cursor.getShort(offset + 8) != 0 // isAdmin
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBClientInfo entity, int offset) {
        // Refills every field of an existing instance from the same offsets as the readEntity
        // above, overwriting id with null if the key column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClientName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClientPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClientAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientUdId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMapShot(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContentCategory(cursor.getInt(offset + 7));
        entity.setIsAdmin(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(DBClientInfo entity, long rowId) {
        // Stores the new row id so the same object now passes hasKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBClientInfo entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBClientInfo entity) {
        // entity is dereferenced directly, so it must be non-null here; a null id counts as no
        // key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
