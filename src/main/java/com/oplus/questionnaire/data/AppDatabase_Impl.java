/*
 * Room database implementation backing four tables: spaceData, ignoredRecord, antiFatigueStrategy
 * and userOperation. createOpenHelper wires a schema-version-3 delegate into the SQLite helper. On
 * first open the helper creates the tables and records an identity hash; on later opens it checks
 * every table's columns against the shape declared here. onOpen stores the database and starts the
 * invalidation tracker, which watches the four tables listed in createInvalidationTracker.
 * clearAllTables empties them in one transaction, and each DAO accessor builds its implementation
 * at most once, passing it this database.
 */
package com.oplus.questionnaire.data;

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

import com.oplus.questionnaire.data.dao.AntiFatigueDao;
import com.oplus.questionnaire.data.dao.AntiFatigueDao_Impl;
import com.oplus.questionnaire.data.dao.IgnoredServiceDao;
import com.oplus.questionnaire.data.dao.IgnoredServiceDao_Impl;
import com.oplus.questionnaire.data.dao.SpaceDataDao;
import com.oplus.questionnaire.data.dao.SpaceDataDao_Impl;
import com.oplus.questionnaire.data.dao.UserOperationDao;
import com.oplus.questionnaire.data.dao.UserOperationDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is set once by its accessor below. volatile makes the fully
     * built instance visible to threads that read it without locking.
     */
    private volatile SpaceDataDao _spaceDataDao;

    private volatile IgnoredServiceDao _ignoredServiceDao;

    private volatile AntiFatigueDao _antiFatigueDao;

    private volatile UserOperationDao _userOperationDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 3 is the schema version. The first string is the identity hash, which must match the
        // one inserted into room_master_table in createAllTables; the second is the legacy hash.
        // On open, Room compares the stored hash with these and rejects a database whose schema
        // changed without a version change.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs for a new database file, or after dropAllTables during a destructive
                // migration. Column types and NOT NULL flags here must agree with
                // onValidateSchema, or the next open fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `spaceData` (`serviceId` INTEGER NOT NULL, `moduleId` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `version` INTEGER NOT NULL, `spaceType` TEXT NOT NULL, `spaceCode` TEXT NOT NULL, `priority` INTEGER NOT NULL, `contentInfo` TEXT NOT NULL, `contentTypeId` INTEGER NOT NULL, `antifatigueExposureMax` INTEGER NOT NULL, `cornerRadius` REAL NOT NULL, PRIMARY KEY(`serviceId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ignoredRecord` (`serviceId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`serviceId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `antiFatigueStrategy` (`contentTypeId` INTEGER NOT NULL, `antiFatigueStrategyId` INTEGER NOT NULL, `closeContinueTimeLimit` INTEGER NOT NULL, `closeSumTimeLimit` INTEGER NOT NULL, `invisiblePeriod` INTEGER NOT NULL, PRIMARY KEY(`contentTypeId`))");
                // id has no NOT NULL, so its validation entry below uses notNull false with
                // primary-key position 1. AUTOINCREMENT makes SQLite assign ids that are not
                // reused after deletes.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `userOperation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `serviceId` INTEGER NOT NULL, `contentType` INTEGER NOT NULL, `operationType` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `timestampReadable` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the same identity hash passed to RoomOpenHelper, so later opens can check
                // the file was built for this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '84415d37d35a4fe06491e6069886ab64')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `spaceData`");
                _db.execSQL("DROP TABLE IF EXISTS `ignoredRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `antiFatigueStrategy`");
                _db.execSQL("DROP TABLE IF EXISTS `userOperation`");
                // Callbacks hear of the destructive migration only after all four tables are gone.
                // When mCallbacks is null the loop is skipped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Lets each registered callback act on the newly created database, in list order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned and the invalidation tracker set up before any callback
                // runs, so callbacks that use this database find it already open and tracked.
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
                // Drops Room's full-text-search sync triggers before migrations run; none of the
                // four tables declared here is an FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of each table and compares it with TableInfo.read from
                // the live file, in the order spaceData, ignoredRecord, antiFatigueStrategy,
                // userOperation. The first mismatch is returned with expected and found dumps, and
                // later tables go unchecked. Column arguments are name, SQL type, notNull,
                // primary-key position (0 for none) and default value.
                final HashMap<String, TableInfo.Column> _columnsSpaceData = new HashMap<String, TableInfo.Column>(11);
                _columnsSpaceData.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpaceData.put("moduleId", new TableInfo.Column("moduleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // spaceData stores timestamp as TEXT, while ignoredRecord and userOperation store
                // it as INTEGER. Each entry must match its own table's CREATE statement.
                _columnsSpaceData.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpaceData.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpaceData.put("spaceType", new TableInfo.Column("spaceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpaceData.put("spaceCode", new TableInfo.Column("spaceCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpaceData.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpaceData.put("contentInfo", new TableInfo.Column("contentInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpaceData.put("contentTypeId", new TableInfo.Column("contentTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpaceData.put("antifatigueExposureMax", new TableInfo.Column("antifatigueExposureMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpaceData.put("cornerRadius", new TableInfo.Column("cornerRadius", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSpaceData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSpaceData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSpaceData = new TableInfo("spaceData", _columnsSpaceData, _foreignKeysSpaceData, _indicesSpaceData);
                final TableInfo _existingSpaceData = TableInfo.read(_db, "spaceData");
                // An extra column, a changed type or a flipped NOT NULL in the file makes equals
                // false, and the open fails with this message.
                if (!_infoSpaceData.equals(_existingSpaceData)) {
                    return new RoomOpenHelper.ValidationResult(false, "spaceData(com.oplus.questionnaire.data.entity.SpaceDataEntity).\n"
                            + " Expected:\n" + _infoSpaceData + "\n"
                            + " Found:\n" + _existingSpaceData);
                }
                final HashMap<String, TableInfo.Column> _columnsIgnoredRecord = new HashMap<String, TableInfo.Column>(2);
                _columnsIgnoredRecord.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIgnoredRecord.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIgnoredRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIgnoredRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIgnoredRecord = new TableInfo("ignoredRecord", _columnsIgnoredRecord, _foreignKeysIgnoredRecord, _indicesIgnoredRecord);
                final TableInfo _existingIgnoredRecord = TableInfo.read(_db, "ignoredRecord");
                if (!_infoIgnoredRecord.equals(_existingIgnoredRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "ignoredRecord(com.oplus.questionnaire.data.entity.IgnoredRecord).\n"
                            + " Expected:\n" + _infoIgnoredRecord + "\n"
                            + " Found:\n" + _existingIgnoredRecord);
                }
                final HashMap<String, TableInfo.Column> _columnsAntiFatigueStrategy = new HashMap<String, TableInfo.Column>(5);
                _columnsAntiFatigueStrategy.put("contentTypeId", new TableInfo.Column("contentTypeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAntiFatigueStrategy.put("antiFatigueStrategyId", new TableInfo.Column("antiFatigueStrategyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAntiFatigueStrategy.put("closeContinueTimeLimit", new TableInfo.Column("closeContinueTimeLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAntiFatigueStrategy.put("closeSumTimeLimit", new TableInfo.Column("closeSumTimeLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAntiFatigueStrategy.put("invisiblePeriod", new TableInfo.Column("invisiblePeriod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAntiFatigueStrategy = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAntiFatigueStrategy = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAntiFatigueStrategy = new TableInfo("antiFatigueStrategy", _columnsAntiFatigueStrategy, _foreignKeysAntiFatigueStrategy, _indicesAntiFatigueStrategy);
                final TableInfo _existingAntiFatigueStrategy = TableInfo.read(_db, "antiFatigueStrategy");
                if (!_infoAntiFatigueStrategy.equals(_existingAntiFatigueStrategy)) {
                    return new RoomOpenHelper.ValidationResult(false, "antiFatigueStrategy(com.oplus.questionnaire.data.entity.AntiFatigueEntity).\n"
                            + " Expected:\n" + _infoAntiFatigueStrategy + "\n"
                            + " Found:\n" + _existingAntiFatigueStrategy);
                }
                final HashMap<String, TableInfo.Column> _columnsUserOperation = new HashMap<String, TableInfo.Column>(6);
                // The only nullable entry, matching the AUTOINCREMENT key declared without NOT
                // NULL.
                _columnsUserOperation.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserOperation.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserOperation.put("contentType", new TableInfo.Column("contentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserOperation.put("operationType", new TableInfo.Column("operationType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserOperation.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserOperation.put("timestampReadable", new TableInfo.Column("timestampReadable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserOperation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserOperation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserOperation = new TableInfo("userOperation", _columnsUserOperation, _foreignKeysUserOperation, _indicesUserOperation);
                final TableInfo _existingUserOperation = TableInfo.read(_db, "userOperation");
                if (!_infoUserOperation.equals(_existingUserOperation)) {
                    return new RoomOpenHelper.ValidationResult(false, "userOperation(com.oplus.questionnaire.data.entity.UserOperationEntity).\n"
                            + " Expected:\n" + _infoUserOperation + "\n"
                            + " Found:\n" + _existingUserOperation);
                }
                // All four tables matched, so the open goes on.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "84415d37d35a4fe06491e6069886ab64", "4f37b608ea328ae1d357e0bdd231b817");
        // The helper factory and file name both come from the configuration. _openCallback is what
        // runs create, migrate, validate and open against the real database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views, so both maps are empty. The trailing names are the
        // only tables whose writes notify observers, so a new table must be listed here too.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "spaceData", "ignoredRecord", "antiFatigueStrategy", "userOperation");
    }

    @Override
    public void clearAllTables() {
        // Rejects a call on the main thread unless the configuration allows main-thread queries,
        // since the deletes and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The four deletes commit together. If one throws, endTransaction rolls all of them
            // back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `spaceData`");
            _db.execSQL("DELETE FROM `ignoredRecord`");
            _db.execSQL("DELETE FROM `antiFatigueStrategy`");
            _db.execSQL("DELETE FROM `userOperation`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even when a delete failed. The WAL checkpoint writes pending pages into the
            // main file, and VACUUM then shrinks it. SQLite refuses VACUUM inside a transaction,
            // so it is skipped while the caller still holds an outer one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation needs, so Room can
        // check that they were supplied.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(SpaceDataDao.class, SpaceDataDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IgnoredServiceDao.class, IgnoredServiceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AntiFatigueDao.class, AntiFatigueDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(UserOperationDao.class, UserOperationDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations exist, so upgrades to version 3 depend on Migration objects
        // supplied through the configuration.
        return Arrays.asList();
    }

    @Override
    public SpaceDataDao spaceDataDao() {
        // Double-checked lazy creation. The unlocked read returns an existing DAO cheaply, and the
        // second check inside the lock stops two racing threads from each building one. All four
        // accessors lock on this, so first-time creation of any DAO briefly blocks the others.
        if (_spaceDataDao != null) {
            return _spaceDataDao;
        } else {
            synchronized(this) {
                if(_spaceDataDao == null) {
                    _spaceDataDao = new SpaceDataDao_Impl(this);
                }
                return _spaceDataDao;
            }
        }
    }

    @Override
    public IgnoredServiceDao ignoredServiceDao() {
        // Same double-checked pattern as spaceDataDao, sharing the lock on this.
        if (_ignoredServiceDao != null) {
            return _ignoredServiceDao;
        } else {
            synchronized(this) {
                if(_ignoredServiceDao == null) {
                    _ignoredServiceDao = new IgnoredServiceDao_Impl(this);
                }
                return _ignoredServiceDao;
            }
        }
    }

    @Override
    public AntiFatigueDao antiFatigueStrategyDao() {
        // Same pattern, backed by the _antiFatigueDao field even though the accessor is named
        // antiFatigueStrategyDao.
        if (_antiFatigueDao != null) {
            return _antiFatigueDao;
        } else {
            synchronized(this) {
                if(_antiFatigueDao == null) {
                    _antiFatigueDao = new AntiFatigueDao_Impl(this);
                }
                return _antiFatigueDao;
            }
        }
    }

    @Override
    public UserOperationDao userOperationDao() {
        // Same double-checked pattern, sharing the lock on this.
        if (_userOperationDao != null) {
            return _userOperationDao;
        } else {
            synchronized(this) {
                if(_userOperationDao == null) {
                    _userOperationDao = new UserOperationDao_Impl(this);
                }
                return _userOperationDao;
            }
        }
    }
}
