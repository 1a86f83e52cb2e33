/*
 * Maps DBMapFence objects to rows of the DBMAP_FENCE table and back. createTable and dropTable
 * issue the DDL, the two bindValues overloads copy an entity's fields into a prepared statement,
 * and the two readEntity methods copy a cursor row into a new or existing entity. Column order
 * ties them together: each field's Properties ordinal, its place in CREATE TABLE, its cursor
 * column minus offset and its bind slot minus one must all be equal. The key lives in id and is
 * read or written only through getId and setId.
 */
package com.coloros.melrelio.network.mode.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.b.a;
import org.greenrobot.greendao.f;

/**
 * DAO for table "DBMAP_FENCE".
 */
public class DBMapFenceDao extends a_2<DBMapFence, Long> {

    /**
     * The table name is also spelled inline in createTable and dropTable, so renaming it here
     * alone leaves those statements on the old name.
     */
    public static final String TABLENAME = "DBMAP_FENCE";

    /**
     * Properties of entity DBMapFence.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /// the id when create.
        public final static f Id = new f(0, Long.class, "id", true, "_id");

        /// the radius define the fence.
        public final static f Radius = new f(1, int.class, "radius", false, "RADIUS");

        /**
         * The first argument of each f equals the column's place in createTable and readEntity, so
         * Status is read at offset + 2 and bound to slot 3.
         */
        public final static f Status = new f(2, int.class, "status", false, "STATUS");

        public final static f RepeatDay = new f(3, int.class, "repeatDay", false, "REPEAT_DAY");

        /**
         * The String properties from here on map to nullable TEXT columns, while the three int
         * properties above map to NOT NULL INTEGER columns.
         */
        public final static f Name = new f(4, String.class, "name", false, "NAME");

        public final static f Position = new f(5, String.class, "position", false, "POSITION");

        public final static f BeginTime = new f(6, String.class, "beginTime", false, "BEGIN_TIME");

        public final static f EndTime = new f(7, String.class, "endTime", false, "END_TIME");

        public final static f Account = new f(8, String.class, "account", false, "ACCOUNT");

        public final static f ClientUdId = new f(9, String.class, "clientUdId", false, "CLIENT_UD_ID");

        public final static f PositionName = new f(10, String.class, "positionName", false, "POSITION_NAME");
    }

    public DBMapFenceDao(a config) {
        super(config);
    }

    public DBMapFenceDao(a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.a.a db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so it does nothing
        // on a database that already has the table instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns a row id when NULL
        // is inserted and may hand out the id of a deleted highest row again.
        db.a("CREATE TABLE " + constraint + "\"DBMAP_FENCE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RADIUS\" INTEGER NOT NULL ," + // 1: radius
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"REPEAT_DAY\" INTEGER NOT NULL ," + // 3: repeatDay
                "\"NAME\" TEXT," + // 4: name
                "\"POSITION\" TEXT," + // 5: position
                "\"BEGIN_TIME\" TEXT," + // 6: beginTime
                "\"END_TIME\" TEXT," + // 7: endTime
                "\"ACCOUNT\" TEXT," + // 8: account
                "\"CLIENT_UD_ID\" TEXT," + // 9: clientUdId
                "\"POSITION_NAME\" TEXT);"); // 10: positionName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.a.a db, boolean ifExists) {
        // With ifExists true a missing table is not an error; all stored fences are lost either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBMAP_FENCE\"";
        db.a(sql);
    }

    @Override
    protected final void bindValues(c stmt, DBMapFence entity) {
        // Uses the same slot layout as the SQLiteStatement overload below, so a new column must be
        // added to both overloads.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getRadius());
        stmt.a(3, entity.getStatus());
        stmt.a(4, entity.getRepeatDay());

        String name = entity.getName();
        if (name != null) {
            stmt.a(5, name);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.a(6, position);
        }

        String beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.a(7, beginTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.a(8, endTime);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.a(9, account);
        }

        String clientUdId = entity.getClientUdId();
        if (clientUdId != null) {
            stmt.a(10, clientUdId);
        }

        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.a(11, positionName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBMapFence entity) {
        // If this statement was bound before, a null field skipped below would keep the earlier
        // value; clearBindings makes it go in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind slots are 1-based while properties are 0-based, so radius, property 1, goes to slot
        // 2.
        stmt.bindLong(2, entity.getRadius());
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getRepeatDay());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(6, position);
        }

        String beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindString(7, beginTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(9, account);
        }

        String clientUdId = entity.getClientUdId();
        if (clientUdId != null) {
            stmt.bindString(10, clientUdId);
        }

        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(11, positionName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column: with offset 3, _id is read from column 3 and positionName
        // from column 13.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DBMapFence readEntity(Cursor cursor, int offset) {
        // The three ints are read without an isNull check because their columns are NOT NULL,
        // while each text column maps SQL NULL to a Java null.
        DBMapFence entity = new DBMapFence(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // radius
                cursor.getInt(offset + 2), // status
                cursor.getInt(offset + 3), // repeatDay
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // position
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // beginTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // account
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clientUdId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // positionName
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DBMapFence entity, int offset) {
        // Refills an existing entity in the same column order as the constructor call above, so a
        // new column must be added to both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRadius(cursor.getInt(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setRepeatDay(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosition(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBeginTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAccount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClientUdId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPositionName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DBMapFence entity, long rowId) {
        // Stores SQLite's row id in the entity, so after an insert that left id null, getKey and
        // hasKey report the new key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DBMapFence entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DBMapFence entity) {
        // Needs a non-null entity, unlike getKey; true means an id is already set.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
