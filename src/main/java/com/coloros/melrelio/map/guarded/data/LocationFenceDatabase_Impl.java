/*
 * Builds the SQLite open helper for the Fence and search_map tables and hands out their DAOs. When
 * the file is first created, Room runs createAllTables and records the identity hash. After
 * migrations, onValidateSchema compares the live tables with the expected columns and rejects any
 * mismatch. On every open, onOpen stores the connection and starts the invalidation tracker.
 * clearAllTables empties both tables, while getFenceDao and getSearchMapDao each build their DAO
 * once and reuse it.
 */
package com.coloros.melrelio.map.guarded.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the guarded side's fences (`Fence`) and the fence editor's search history
 * (`search_map`), schema version 3. The CREATE statements, onValidateSchema and the identity hash
 * change together; the columns follow FenceDao_Impl and SearchMapDao_Impl.
 */
public final class LocationFenceDatabase_Impl extends LocationFenceDatabase {
    /**
     * The DAO fields are volatile, so the unlocked null check in each getter sees a fully built
     * object. Each DAO is created on first use.
     */
    private volatile FenceDao _fenceDao;

    private volatile SearchMapDao _searchMapDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 3 is the schema version. When the file holds a lower version, Room runs the migrations
        // between onPreMigrate and onPostMigrate and then validates the schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // One row per sourceFenceId. Every column is NOT NULL, so an insert carrying a
                // null fails with a constraint error.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Fence` (`sourceFenceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `observerUserId` TEXT NOT NULL, `position` TEXT NOT NULL, `positionName` TEXT NOT NULL, `radius` INTEGER NOT NULL, `repeatDayOfWeek` INTEGER NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `mLat` REAL NOT NULL, `mLon` REAL NOT NULL, PRIMARY KEY(`sourceFenceId`))");
                // The key is the (longitude, latitude) pair, and id is nullable and not part of
                // it. Two searches at the same coordinates therefore cannot be stored as separate
                // rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `search_map` (`id` INTEGER, `searchName` TEXT, `searchDistrict` TEXT, `searchTime` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `adCode` TEXT, PRIMARY KEY(`longitude`, `latitude`))");
                // Row 42 stores the identity hash. On open, Room reads it and refuses the file if
                // it matches neither hash passed to the RoomOpenHelper below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1f0c7e2a9d4e61b8c3f07d6a2e9b14')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // This is the destructive-migration path: after the drop, each registered callback
                // hears onDestructiveMigration, and Room then recreates the tables with
                // createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `Fence`");
                _db.execSQL("DROP TABLE IF EXISTS `search_map`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // Callbacks registered on the builder run once the tables exist.
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker starts, so the tracker and the callbacks
                // that follow work on this connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before any migration step touches the tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, SQL type, NOT NULL, position in the primary key (0
                // for none) and default value. Here sourceFenceId is key column 1.
                final HashMap<String, TableInfo.Column> _columnsFence = new HashMap<String, TableInfo.Column>(11);
                _columnsFence.put("sourceFenceId", new TableInfo.Column("sourceFenceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFence.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFence.put("observerUserId", new TableInfo.Column("observerUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFence.put("position", new TableInfo.Column("position", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFence.put("positionName", new TableInfo.Column("positionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFence.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFence.put("repeatDayOfWeek", new TableInfo.Column("repeatDayOfWeek", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFence.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFence.put("endTime", new TableInfo.Column("endTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFence.put("mLat", new TableInfo.Column("mLat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFence.put("mLon", new TableInfo.Column("mLon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected, so any present in the file make the
                // comparison fail.
                final TableInfo _infoFence = new TableInfo("Fence", _columnsFence, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingFence = TableInfo.read(_db, "Fence");
                if (!_infoFence.equals(_existingFence)) {
                    // The message names the entity class and prints the expected table against the
                    // one found, so a mismatched migration can be traced.
                    return new RoomOpenHelper.ValidationResult(false, "Fence(com.coloros.melrelio.map.guarded.data.LocationFenceInfo).\n"
                            + " Expected:\n" + _infoFence + "\n"
                            + " Found:\n" + _existingFence);
                }
                final HashMap<String, TableInfo.Column> _columnsSearchMap = new HashMap<String, TableInfo.Column>(7);
                _columnsSearchMap.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchMap.put("searchName", new TableInfo.Column("searchName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchMap.put("searchDistrict", new TableInfo.Column("searchDistrict", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchMap.put("searchTime", new TableInfo.Column("searchTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Positions 1 and 2 give the composite key in the same order as the CREATE
                // statement.
                _columnsSearchMap.put("longitude", new TableInfo.Column("longitude", "REAL", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchMap.put("latitude", new TableInfo.Column("latitude", "REAL", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchMap.put("adCode", new TableInfo.Column("adCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoSearchMap = new TableInfo("search_map", _columnsSearchMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingSearchMap = TableInfo.read(_db, "search_map");
                if (!_infoSearchMap.equals(_existingSearchMap)) {
                    return new RoomOpenHelper.ValidationResult(false, "search_map(com.coloros.melrelio.map.guarded.data.SearchMapData).\n"
                            + " Expected:\n" + _infoSearchMap + "\n"
                            + " Found:\n" + _existingSearchMap);
                }
                // Reached only when both tables match their expected form.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5b1f0c7e2a9d4e61b8c3f07d6a2e9b14", "c0d4e8a1f57b3926e4a0b7d19c6f2e83");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The configuration's factory picks the SQLite implementation, and configuration.name
        // names the database file.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow or view tables exist. Queries that observe Fence or search_map are notified
        // when those tables change.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Fence", "search_map");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Fence`");
            _db.execSQL("DELETE FROM `search_map`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs even if the deletes failed. VACUUM only runs when no outer
            // transaction is open, because SQLite rejects VACUUM inside one; it then reclaims the
            // freed space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Neither DAO needs a type converter.
        _typeConvertersMap.put(FenceDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SearchMapDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations exist, so an upgrade depends on migrations added on the builder or on
        // destructive fallback.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public FenceDao getFenceDao() {
        // The fast path skips the lock once the DAO exists; the check is repeated inside the lock
        // so that only one instance is ever built.
        if (_fenceDao != null) {
            return _fenceDao;
        }
        synchronized (this) {
            if (_fenceDao == null) {
                _fenceDao = new FenceDao_Impl(this);
            }
            return _fenceDao;
        }
    }

    @Override
    public SearchMapDao getSearchMapDao() {
        // Same double-checked creation as getFenceDao, applied to the search history DAO.
        if (_searchMapDao != null) {
            return _searchMapDao;
        }
        synchronized (this) {
            if (_searchMapDao == null) {
                _searchMapDao = new SearchMapDao_Impl(this);
            }
            return _searchMapDao;
        }
    }
}
