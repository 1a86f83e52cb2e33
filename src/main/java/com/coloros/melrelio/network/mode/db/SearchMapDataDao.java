/*
 * Maps SearchMapData objects to the SEARCH_MAP_DATA table. createTable builds the table plus an
 * index on longitude and latitude. bindValues writes an entity into statement slots 1 to 6, and
 * readEntity reads columns offset to offset + 5 back. Each field's Properties ordinal, its place
 * in CREATE TABLE, its cursor column minus offset and its bind slot minus one must stay equal. The
 * key is id, reached only through getId and setId.
 */
package com.coloros.melrelio.network.mode.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.b.a;
import org.greenrobot.greendao.f;

/**
 * DAO for table "SEARCH_MAP_DATA".
 */
public class SearchMapDataDao extends a_2<SearchMapData, Long> {

    public static final String TABLENAME = "SEARCH_MAP_DATA";

    /**
     * Properties of entity SearchMapData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Longitude and Latitude are primitive doubles backed by NOT NULL REAL columns, while the
         * three string properties map to nullable TEXT.
         */
        public final static f Id = new f(0, Long.class, "id", true, "_id");
        public final static f SearchName = new f(1, String.class, "searchName", false, "SEARCH_NAME");
        public final static f SearchDistrict = new f(2, String.class, "searchDistrict", false, "SEARCH_DISTRICT");
        public final static f SearchTime = new f(3, String.class, "searchTime", false, "SEARCH_TIME");
        public final static f Longitude = new f(4, double.class, "longitude", false, "LONGITUDE");
        public final static f Latitude = new f(5, double.class, "latitude", false, "LATITUDE");
    }

    public SearchMapDataDao(a config) {
        super(config);
    }

    public SearchMapDataDao(a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.a.a db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the id of any deleted row, unlike the plain
        // INTEGER PRIMARY KEY in DBMAP_FENCE.
        db.a("CREATE TABLE " + constraint + "\"SEARCH_MAP_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCH_NAME\" TEXT," + // 1: searchName
                "\"SEARCH_DISTRICT\" TEXT," + // 2: searchDistrict
                "\"SEARCH_TIME\" TEXT," + // 3: searchTime
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"LATITUDE\" REAL NOT NULL );"); // 5: latitude
        // The constraint prefix applies here too, giving CREATE INDEX IF NOT EXISTS. Because the
        // index leads with LONGITUDE, it serves filters on longitude, or on both columns, but not
        // on latitude alone.
        db.a("CREATE INDEX " + constraint + "IDX_SEARCH_MAP_DATA_LONGITUDE_LATITUDE" +
                " ON \"SEARCH_MAP_DATA\"" +
                " (\"LONGITUDE\" ASC,\"LATITUDE\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.a.a db, boolean ifExists) {
        // SQLite drops the coordinate index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_MAP_DATA\"";
        db.a(sql);
    }

    @Override
    protected final void bindValues(c stmt, SearchMapData entity) {
        // Uses the same slot numbers as the SQLiteStatement overload below, so the two overloads
        // must change together.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }

        String searchName = entity.getSearchName();
        if (searchName != null) {
            stmt.a(2, searchName);
        }

        String searchDistrict = entity.getSearchDistrict();
        if (searchDistrict != null) {
            stmt.a(3, searchDistrict);
        }

        String searchTime = entity.getSearchTime();
        if (searchTime != null) {
            stmt.a(4, searchTime);
        }
        stmt.a(5, entity.getLongitude());
        stmt.a(6, entity.getLatitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchMapData entity) {
        // Without clearBindings, a null string field skipped below would keep the value bound for
        // an earlier entity instead of going in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String searchName = entity.getSearchName();
        if (searchName != null) {
            stmt.bindString(2, searchName);
        }

        String searchDistrict = entity.getSearchDistrict();
        if (searchDistrict != null) {
            stmt.bindString(3, searchDistrict);
        }

        String searchTime = entity.getSearchTime();
        if (searchTime != null) {
            stmt.bindString(4, searchTime);
        }
        // The coordinates are always bound because their columns are NOT NULL; longitude is
        // property 4 and goes to slot 5.
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getLatitude());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column: with offset 2, _id is read from column 2 and latitude from
        // column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SearchMapData readEntity(Cursor cursor, int offset) {
        // The doubles skip the isNull check because their columns are NOT NULL.
        SearchMapData entity = new SearchMapData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // searchDistrict
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // searchTime
                cursor.getDouble(offset + 4), // longitude
                cursor.getDouble(offset + 5) // latitude
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchMapData entity, int offset) {
        // Refills an existing entity in the same column order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchDistrict(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSearchTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setLatitude(cursor.getDouble(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(SearchMapData entity, long rowId) {
        // Stores the generated row id, so the entity passes hasKey from then on.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SearchMapData entity) {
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
    public boolean hasKey(SearchMapData entity) {
        // Needs a non-null entity, unlike getKey.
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
