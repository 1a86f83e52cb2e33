/*
 * Opens, checks and clears the album SQLite database and supplies one lazily created DAO per
 * table. createOpenHelper wraps a RoomOpenHelper delegate that creates the three tables plus
 * Room's master table on first open, compares the stored identity hash and table layouts on later
 * opens, and sets up change tracking once the database is open. createInvalidationTracker names
 * the tables whose writes notify observers, and clearAllTables empties them in one transaction.
 * The DAO getters cache their instance in volatile fields behind a lock on the database object.
 */
package com.coloros.melrelio.album.db;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for AlbumDatabase, schema version 1, as Room 2.5.0 generates it from the
 * entities' annotations (Album, AlbumContentItem, ThumbRef). The CREATE statements, onValidateSchema and
 * the identity hash must change together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlbumDatabase_Impl extends AlbumDatabase {
    // Created on the first call of getAlbumDao and then reused; volatile so the unlocked first
    // check sees a fully built DAO published by another thread.
    private volatile AlbumDao _albumDao;

    // Same lazy, lock-guarded caching as _albumDao, for getAlbumContentItemDao.
    private volatile AlbumContentItemDao _albumContentItemDao;

    // Same lazy, lock-guarded caching as _albumDao, for getThumbRefDao.
    private volatile ThumbRefDao _thumbRefDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version and has to equal the version in
        // @Database; the two strings after the delegate are the identity hash Room compares with
        // the one stored in room_master_table and a legacy hash it also accepts.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Album: SQLite assigns _id when a row is inserted with it null; the five thumb*
                // columns are nullable, and every other column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Album` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `dataOwner` TEXT NOT NULL, `albumId` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `albumName` TEXT NOT NULL, `picCount` INTEGER NOT NULL, `thumbUserId` TEXT, `thumbFileId` TEXT, `thumbFilePath` TEXT, `thumbFileGlobalId` TEXT, `thumbFileType` INTEGER, `orderKey` INTEGER NOT NULL, `orientation` INTEGER NOT NULL)");
                // AlbumContentItem: only check, uploadTime, fileSize and orientation are NOT NULL,
                // so rows may lack owner, album or file fields; the column named check has to stay
                // quoted in SQL because CHECK is a keyword.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AlbumContentItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `dataOwner` TEXT, `albumId` TEXT, `imageId` TEXT, `imageOwner` TEXT, `md5` TEXT, `fileId` TEXT, `filePath` TEXT, `fileType` INTEGER, `check` INTEGER NOT NULL, `uploadTime` INTEGER NOT NULL, `duration` INTEGER, `width` INTEGER, `height` INTEGER, `fileSize` INTEGER NOT NULL, `orientation` INTEGER NOT NULL)");
                // ThumbRef keys on md5, so each md5 maps to at most one path.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ThumbRef` (`md5` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`md5`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema's identity hash; on later opens RoomOpenHelper reads it back
                // and compares it with the hash passed after the delegate, so the two literals
                // must stay identical.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dca1c617c06a548fb16058726fd76d53')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Room runs this when it rebuilds the schema destructively: rows in all three
                // tables are lost, and then each registered callback hears onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `Album`");
                _db.execSQL("DROP TABLE IF EXISTS `AlbumContentItem`");
                _db.execSQL("DROP TABLE IF EXISTS `ThumbRef`");
                // mCallbacks may be null, hence the check in each hook.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables on a brand-new file and forwards to the builder's
                // callbacks.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before internalInitInvalidationTracker, which uses the
                // open connection to set up its temporary tracking table; builder callbacks then
                // see a fully initialised database.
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
                // Removes Room's FTS sync triggers before any migration statements run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // No post-migration step, since the schema has no FTS tables or views to restore.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column is name, declared type, NOT NULL flag, position in the primary key
                // (0 for none) and default value; the map's capacity equals the column count, 13
                // here.
                final HashMap<String, TableInfo.Column> _columnsAlbum = new HashMap<String, TableInfo.Column>(13);
                // _id is primary-key position 1 but not NOT NULL, matching INTEGER PRIMARY KEY
                // AUTOINCREMENT without a NOT NULL clause.
                _columnsAlbum.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("dataOwner", new TableInfo.Column("dataOwner", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("albumId", new TableInfo.Column("albumId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("ownerId", new TableInfo.Column("ownerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("albumName", new TableInfo.Column("albumName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("picCount", new TableInfo.Column("picCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("thumbUserId", new TableInfo.Column("thumbUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("thumbFileId", new TableInfo.Column("thumbFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("thumbFilePath", new TableInfo.Column("thumbFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("thumbFileGlobalId", new TableInfo.Column("thumbFileGlobalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("thumbFileType", new TableInfo.Column("thumbFileType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("orderKey", new TableInfo.Column("orderKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAlbum = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAlbum = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAlbum = new TableInfo("Album", _columnsAlbum, _foreignKeysAlbum, _indicesAlbum);
                final TableInfo _existingAlbum = TableInfo.read(_db, "Album");
                // Equality covers table name, columns, foreign keys and indices; the first
                // mismatching table ends validation with both layouts in the message, so later
                // tables are not checked, and Room then refuses to open the database.
                if (!_infoAlbum.equals(_existingAlbum)) {
                    return new RoomOpenHelper.ValidationResult(false, "Album(com.coloros.melrelio.album.db.Album).\n"
                            + " Expected:\n" + _infoAlbum + "\n"
                            + " Found:\n" + _existingAlbum);
                }
                // Same check for AlbumContentItem, whose 16 columns are all nullable except four.
                final HashMap<String, TableInfo.Column> _columnsAlbumContentItem = new HashMap<String, TableInfo.Column>(16);
                _columnsAlbumContentItem.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("dataOwner", new TableInfo.Column("dataOwner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("albumId", new TableInfo.Column("albumId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("imageOwner", new TableInfo.Column("imageOwner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("fileId", new TableInfo.Column("fileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("fileType", new TableInfo.Column("fileType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("check", new TableInfo.Column("check", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbumContentItem.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAlbumContentItem = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAlbumContentItem = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAlbumContentItem = new TableInfo("AlbumContentItem", _columnsAlbumContentItem, _foreignKeysAlbumContentItem, _indicesAlbumContentItem);
                final TableInfo _existingAlbumContentItem = TableInfo.read(_db, "AlbumContentItem");
                if (!_infoAlbumContentItem.equals(_existingAlbumContentItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "AlbumContentItem(com.coloros.melrelio.album.db.AlbumContentItem).\n"
                            + " Expected:\n" + _infoAlbumContentItem + "\n"
                            + " Found:\n" + _existingAlbumContentItem);
                }
                final HashMap<String, TableInfo.Column> _columnsThumbRef = new HashMap<String, TableInfo.Column>(2);
                // md5 is primary-key position 1 and NOT NULL, as the CREATE statement declares
                // explicitly.
                _columnsThumbRef.put("md5", new TableInfo.Column("md5", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsThumbRef.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysThumbRef = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesThumbRef = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoThumbRef = new TableInfo("ThumbRef", _columnsThumbRef, _foreignKeysThumbRef, _indicesThumbRef);
                final TableInfo _existingThumbRef = TableInfo.read(_db, "ThumbRef");
                if (!_infoThumbRef.equals(_existingThumbRef)) {
                    return new RoomOpenHelper.ValidationResult(false, "ThumbRef(com.coloros.melrelio.album.db.ThumbRef).\n"
                            + " Expected:\n" + _infoThumbRef + "\n"
                            + " Found:\n" + _existingThumbRef);
                }
                // All three tables match, so the open proceeds.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "dca1c617c06a548fb16058726fd76d53", "0610dae908bad8a99d649d51ab49eacd");
        // The helper gets the builder's context, its file name (album.db from getInstance) and the
        // callback above; the factory chosen on the builder creates the actual SQLite helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so only the three base tables are tracked,
        // and a write to any of them notifies that table's observers.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Album", "AlbumContentItem", "ThumbRef");
    }

    @Override
    public void clearAllTables() {
        // Calling this on the main thread throws here, so callers need a background thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three DELETEs commit or roll back together.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Album`");
            _db.execSQL("DELETE FROM `AlbumContentItem`");
            _db.execSQL("DELETE FROM `ThumbRef`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, so it happens even when a DELETE fails: a full WAL checkpoint
            // copies committed pages into the main file before VACUUM shrinks it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction; when clearAllTables is called within an
            // outer transaction, endTransaction leaves that transaction open and the file is not
            // compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO type to the type converter classes its implementation needs, each list
        // coming from that implementation's getRequiredConverters.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AlbumDao.class, AlbumDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AlbumContentItemDao.class, AlbumContentItemDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ThumbRefDao.class, ThumbRefDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no auto-migration specs here and, below, no auto-migrations, since the schema
        // has only version 1.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    @NonNull
    public AlbumDao getAlbumDao() {
        // Fast path without locking once the DAO exists; otherwise the check is repeated under the
        // lock so two first callers do not build two DAOs.
        if (_albumDao != null) {
            return _albumDao;
        } else {
            synchronized(this) {
                if(_albumDao == null) {
                    // The DAO is bound to this database instance.
                    _albumDao = new AlbumDaoImpl(this);
                }
                return _albumDao;
            }
        }
    }

    @Override
    @NonNull
    public AlbumContentItemDao getAlbumContentItemDao() {
        if (_albumContentItemDao != null) {
            return _albumContentItemDao;
        } else {
            // Same double-checked creation as getAlbumDao.
            synchronized(this) {
                if(_albumContentItemDao == null) {
                    _albumContentItemDao = new AlbumContentItemDao_Impl(this);
                }
                return _albumContentItemDao;
            }
        }
    }

    @Override
    @NonNull
    public ThumbRefDao getThumbRefDao() {
        if (_thumbRefDao != null) {
            return _thumbRefDao;
        } else {
            // Same double-checked creation as getAlbumDao.
            synchronized(this) {
                if(_thumbRefDao == null) {
                    _thumbRefDao = new ThumbRefDao_Impl(this);
                }
                return _thumbRefDao;
            }
        }
    }
}
