/*
 * Backs AppDatabase with seven SQLite tables on schema version 8. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates the tables and records an identity
 * hash, which Room compares on every open. createInvalidationTracker names the same seven tables
 * so that observers hear of writes to them. Each DAO getter builds its implementation once on
 * first use under this object's lock and caches it in a volatile field. The table names are listed
 * separately in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so they must be kept in step across all five.
 */
package com.coloros.melrelio.common.database;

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

import app.guard.dao.CardExposeDao;
import app.guard.dao.CardExposeDaoImpl;
import app.guard.dao.MemberGuardDao;
import app.guard.dao.MemberGuardDataDaoImpl;
import app.guard.dao.PermissionDao;
import app.guard.dao.PermissionDaoImpl;
import app.guard.dao.SecurityDao;
import app.guard.dao.SecurityDaoImpl;
import app.guard.dao.SecurityEventDao;
import app.guard.dao.SecurityEventDaoImpl;
import card.db.CardMemberDao;
import card.db.CardMemberDao_Impl;
import melrelio.member.db.FamilyMemberDao;
import melrelio.member.db.FamilyMemberDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for AppDatabase, schema version 8, as Room 2.5.0 generates it from the
 * entities' annotations (seven tables). The CREATE statements, onValidateSchema and the identity hash
 * must change together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Each volatile DAO field stays null until its getter first runs; volatile lets a thread that
    // skips the lock see the fully built instance.
    private volatile FamilyMemberDao _familyMemberDao;

    private volatile PermissionDao _permissionDao;

    private volatile SecurityEventDao _securityEventDao;

    private volatile CardMemberDao _cardMemberDao;

    private volatile CardExposeDao _cardExposeDao;

    private volatile MemberGuardDao _memberGuardDao;

    private volatile SecurityDao _securityDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 8 is what RoomOpenHelper compares with the stored database version to decide
        // whether to create, migrate or open the file as is.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // One row per observerUserId, the sole primary key, so a second permission row for
                // the same observer conflicts with the existing one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `permission` (`familyId` INTEGER NOT NULL, `vaid` TEXT NOT NULL, `observerUserId` TEXT NOT NULL, `followContent` INTEGER NOT NULL, PRIMARY KEY(`observerUserId`))");
                // Keyed by userId; besides userId, only role, isManager, isSelf, subscribeContent
                // and sharedFitness are NOT NULL, so every other column may hold null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `family_member_info` (`userId` TEXT NOT NULL, `userCountry` TEXT, `role` INTEGER NOT NULL, `classifyByAge` TEXT, `isManager` INTEGER NOT NULL, `avatarUrl` TEXT, `accountName` TEXT, `userName` TEXT, `status` TEXT, `familyId` TEXT, `isSelf` INTEGER NOT NULL, `guardianUserId` TEXT, `subscribeContent` INTEGER NOT NULL, `sharedFitness` INTEGER NOT NULL, `brand` TEXT, PRIMARY KEY(`userId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `security` (`id` TEXT NOT NULL, `securityHomeUrl` TEXT NOT NULL, `securityAllUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // _id is an INTEGER PRIMARY KEY, so SQLite fills it from the rowid, and
                // AUTOINCREMENT keeps values from being reused after deletes.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `security_event` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `localId` TEXT NOT NULL, `srcLocalId` TEXT, `eventTime` INTEGER NOT NULL, `eventType` INTEGER NOT NULL, `category` INTEGER NOT NULL, `source` TEXT NOT NULL, `sourceName` TEXT NOT NULL, `description` TEXT NOT NULL, `operation` INTEGER NOT NULL, `status` INTEGER NOT NULL, `handlerUserId` TEXT, `operatorIdentity` INTEGER NOT NULL, `operateFromVirtual` INTEGER, `srcSecurityVO` TEXT, `uploadStatus` INTEGER)");
                // Unique on id, but id is nullable and SQLite lets many rows hold NULL there; only
                // non-null ids must be distinct.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `security_event_index` ON `security_event` (`id`)");
                // Keyed by cardCode, with the two click columns NOT NULL and every other column
                // nullable.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `card_member_info` (`cardCode` TEXT NOT NULL, `userId` TEXT, `userName` TEXT, `avatarUrl` TEXT, `familyId` TEXT, `shareScreenClick` INTEGER NOT NULL, `videoClick` INTEGER NOT NULL, PRIMARY KEY(`cardCode`))");
                // One date per id, both NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `card_expose` (`id` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Composite key in the order userId, familyId, type; onValidateSchema expects
                // exactly these key positions, 1 to 3.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `member_guard_data` (`userId` TEXT NOT NULL, `familyId` TEXT NOT NULL, `type` TEXT NOT NULL, `jsonData` TEXT, PRIMARY KEY(`userId`, `familyId`, `type`))");
                // room_master_table is Room's own bookkeeping table and is neither dropped nor
                // cleared with the entity tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 is the one row Room reads back on later opens; the hash written here must
                // be the same first hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3aa52dc4eac539bc7d60888d1fd28480')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs for a destructive migration: drops every entity table, then tells each
                // registered callback; room_master_table is left in place and rewritten by
                // createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `permission`");
                _db.execSQL("DROP TABLE IF EXISTS `family_member_info`");
                _db.execSQL("DROP TABLE IF EXISTS `security`");
                _db.execSQL("DROP TABLE IF EXISTS `security_event`");
                _db.execSQL("DROP TABLE IF EXISTS `card_member_info`");
                _db.execSQL("DROP TABLE IF EXISTS `card_expose`");
                _db.execSQL("DROP TABLE IF EXISTS `member_guard_data`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables for a new file and forwards to the callbacks
                // registered on the builder.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored before the invalidation tracker is set up, and the
                // tracker before user callbacks, so callbacks that query already have change
                // tracking running.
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
                // Drops any FTS sync triggers before migrations touch the tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Checks the tables in a fixed order and returns at the first mismatch, so the
                // message names only that table and later tables go unchecked.
                final HashMap<String, TableInfo.Column> _columnsPermission = new HashMap<String, TableInfo.Column>(4);
                // Column arguments are name, affinity, notNull, primary key position (0 when not
                // part of the key), default value and origin; they must agree with the CREATE
                // statement above.
                _columnsPermission.put("familyId", new TableInfo.Column("familyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPermission.put("vaid", new TableInfo.Column("vaid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPermission.put("observerUserId", new TableInfo.Column("observerUserId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPermission.put("followContent", new TableInfo.Column("followContent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPermission = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPermission = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPermission = new TableInfo("permission", _columnsPermission, _foreignKeysPermission, _indicesPermission);
                // TableInfo.read takes the live schema from SQLite, and equals compares its
                // columns, foreign keys and indices with the expected ones.
                final TableInfo _existingPermission = TableInfo.read(_db, "permission");
                if (!_infoPermission.equals(_existingPermission)) {
                    // The text in parentheses is the entity class, carried into the error Room
                    // raises when validation fails, followed by the expected and found schemas.
                    return new RoomOpenHelper.ValidationResult(false, "permission(app.data.FollowPermission).\n"
                            + " Expected:\n" + _infoPermission + "\n"
                            + " Found:\n" + _existingPermission);
                }
                // Fifteen columns, matching the fifteen in the CREATE statement; a column added to
                // one side only makes validation fail on open.
                final HashMap<String, TableInfo.Column> _columnsFamilyMemberInfo = new HashMap<String, TableInfo.Column>(15);
                _columnsFamilyMemberInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("userCountry", new TableInfo.Column("userCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("role", new TableInfo.Column("role", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("classifyByAge", new TableInfo.Column("classifyByAge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("isManager", new TableInfo.Column("isManager", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("accountName", new TableInfo.Column("accountName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("familyId", new TableInfo.Column("familyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("isSelf", new TableInfo.Column("isSelf", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("guardianUserId", new TableInfo.Column("guardianUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("subscribeContent", new TableInfo.Column("subscribeContent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("sharedFitness", new TableInfo.Column("sharedFitness", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFamilyMemberInfo.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFamilyMemberInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFamilyMemberInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFamilyMemberInfo = new TableInfo("family_member_info", _columnsFamilyMemberInfo, _foreignKeysFamilyMemberInfo, _indicesFamilyMemberInfo);
                final TableInfo _existingFamilyMemberInfo = TableInfo.read(_db, "family_member_info");
                if (!_infoFamilyMemberInfo.equals(_existingFamilyMemberInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "family_member_info(com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV).\n"
                            + " Expected:\n" + _infoFamilyMemberInfo + "\n"
                            + " Found:\n" + _existingFamilyMemberInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsSecurity = new HashMap<String, TableInfo.Column>(3);
                _columnsSecurity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurity.put("securityHomeUrl", new TableInfo.Column("securityHomeUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurity.put("securityAllUrl", new TableInfo.Column("securityAllUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSecurity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSecurity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSecurity = new TableInfo("security", _columnsSecurity, _foreignKeysSecurity, _indicesSecurity);
                final TableInfo _existingSecurity = TableInfo.read(_db, "security");
                if (!_infoSecurity.equals(_existingSecurity)) {
                    return new RoomOpenHelper.ValidationResult(false, "security(com.coloros.melrelio.common.database.entity.Security).\n"
                            + " Expected:\n" + _infoSecurity + "\n"
                            + " Found:\n" + _existingSecurity);
                }
                final HashMap<String, TableInfo.Column> _columnsSecurityEvent = new HashMap<String, TableInfo.Column>(17);
                // Reported as nullable because the CREATE statement gives _id no NOT NULL, even
                // though, as the rowid alias, it always receives a value.
                _columnsSecurityEvent.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("localId", new TableInfo.Column("localId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("srcLocalId", new TableInfo.Column("srcLocalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("eventTime", new TableInfo.Column("eventTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("sourceName", new TableInfo.Column("sourceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("operation", new TableInfo.Column("operation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("handlerUserId", new TableInfo.Column("handlerUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("operatorIdentity", new TableInfo.Column("operatorIdentity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("operateFromVirtual", new TableInfo.Column("operateFromVirtual", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("srcSecurityVO", new TableInfo.Column("srcSecurityVO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSecurityEvent.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSecurityEvent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSecurityEvent = new HashSet<TableInfo.Index>(1);
                // Must match the unique index created in createAllTables in name, uniqueness,
                // column and ASC order.
                _indicesSecurityEvent.add(new TableInfo.Index("security_event_index", true, Arrays.asList("id"), Arrays.asList("ASC")));
                final TableInfo _infoSecurityEvent = new TableInfo("security_event", _columnsSecurityEvent, _foreignKeysSecurityEvent, _indicesSecurityEvent);
                final TableInfo _existingSecurityEvent = TableInfo.read(_db, "security_event");
                if (!_infoSecurityEvent.equals(_existingSecurityEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "security_event(com.coloros.melrelio.common.database.entity.SecurityVO).\n"
                            + " Expected:\n" + _infoSecurityEvent + "\n"
                            + " Found:\n" + _existingSecurityEvent);
                }
                final HashMap<String, TableInfo.Column> _columnsCardMemberInfo = new HashMap<String, TableInfo.Column>(7);
                _columnsCardMemberInfo.put("cardCode", new TableInfo.Column("cardCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCardMemberInfo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCardMemberInfo.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCardMemberInfo.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCardMemberInfo.put("familyId", new TableInfo.Column("familyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCardMemberInfo.put("shareScreenClick", new TableInfo.Column("shareScreenClick", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCardMemberInfo.put("videoClick", new TableInfo.Column("videoClick", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCardMemberInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCardMemberInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCardMemberInfo = new TableInfo("card_member_info", _columnsCardMemberInfo, _foreignKeysCardMemberInfo, _indicesCardMemberInfo);
                final TableInfo _existingCardMemberInfo = TableInfo.read(_db, "card_member_info");
                if (!_infoCardMemberInfo.equals(_existingCardMemberInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "card_member_info(com.coloros.melrelio.common.groupmanager.card.entity.CardMemberInfo).\n"
                            + " Expected:\n" + _infoCardMemberInfo + "\n"
                            + " Found:\n" + _existingCardMemberInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsCardExpose = new HashMap<String, TableInfo.Column>(2);
                _columnsCardExpose.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCardExpose.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCardExpose = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCardExpose = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCardExpose = new TableInfo("card_expose", _columnsCardExpose, _foreignKeysCardExpose, _indicesCardExpose);
                final TableInfo _existingCardExpose = TableInfo.read(_db, "card_expose");
                if (!_infoCardExpose.equals(_existingCardExpose)) {
                    return new RoomOpenHelper.ValidationResult(false, "card_expose(app.data.CardExpose).\n"
                            + " Expected:\n" + _infoCardExpose + "\n"
                            + " Found:\n" + _existingCardExpose);
                }
                final HashMap<String, TableInfo.Column> _columnsMemberGuardData = new HashMap<String, TableInfo.Column>(4);
                _columnsMemberGuardData.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // Positions 2 and 3 follow the column order in PRIMARY KEY(userId, familyId,
                // type); reordering the key means changing both places.
                _columnsMemberGuardData.put("familyId", new TableInfo.Column("familyId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMemberGuardData.put("type", new TableInfo.Column("type", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMemberGuardData.put("jsonData", new TableInfo.Column("jsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMemberGuardData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMemberGuardData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMemberGuardData = new TableInfo("member_guard_data", _columnsMemberGuardData, _foreignKeysMemberGuardData, _indicesMemberGuardData);
                final TableInfo _existingMemberGuardData = TableInfo.read(_db, "member_guard_data");
                if (!_infoMemberGuardData.equals(_existingMemberGuardData)) {
                    return new RoomOpenHelper.ValidationResult(false, "member_guard_data(com.coloros.melrelio.common.groupmanager.data.GuardDataOV).\n"
                            + " Expected:\n" + _infoMemberGuardData + "\n"
                            + " Found:\n" + _existingMemberGuardData);
                }
                // Reached only when all seven tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3aa52dc4eac539bc7d60888d1fd28480", "c80f51daab3d44ee46f2f1f04fdc0e51");
        // The database file name comes from the builder configuration, and the factory held there
        // decides which SQLite open helper backs the file.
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
        // No FTS shadow tables and no views, so both maps stay empty; a write to any of the seven
        // named tables reaches the tracker's observers.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "permission", "family_member_info", "security", "security_event", "card_member_info", "card_expose", "member_guard_data");
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes commit together or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `permission`");
            _db.execSQL("DELETE FROM `family_member_info`");
            _db.execSQL("DELETE FROM `security`");
            _db.execSQL("DELETE FROM `security_event`");
            _db.execSQL("DELETE FROM `card_member_info`");
            _db.execSQL("DELETE FROM `card_expose`");
            _db.execSQL("DELETE FROM `member_guard_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint moves the deletes into the main
            // file; VACUUM runs only when no outer transaction is still open, since SQLite refuses
            // VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation declares; Room
        // checks these against the converters supplied to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // FamilyMemberDao needs no converters, so an empty list is stored for it.
        _typeConvertersMap.put(FamilyMemberDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(PermissionDao.class, PermissionDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SecurityEventDao.class, SecurityEventDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CardMemberDao.class, CardMemberDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CardExposeDao.class, CardExposeDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(MemberGuardDao.class, MemberGuardDataDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SecurityDao.class, SecurityDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs, and getAutoMigrations below returns none, so upgrades depend on
        // migrations given to the builder.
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
    public FamilyMemberDao getFamilyMemberDao() {
        // Fast path without locking once the DAO exists.
        if (_familyMemberDao != null) {
            return _familyMemberDao;
        } else {
            // Every getter locks on this database object, so building one DAO briefly blocks the
            // first call of another.
            synchronized(this) {
                // Checked again inside the lock so that two threads arriving together build only
                // one instance.
                if(_familyMemberDao == null) {
                    _familyMemberDao = new FamilyMemberDaoImpl(this);
                }
                return _familyMemberDao;
            }
        }
    }

    @Override
    @NonNull
    public PermissionDao getMemberGuardDataDao() {
        // Same lazy pattern; the cached object is a PermissionDaoImpl built over this database.
        if (_permissionDao != null) {
            return _permissionDao;
        } else {
            synchronized(this) {
                if(_permissionDao == null) {
                    _permissionDao = new PermissionDaoImpl(this);
                }
                return _permissionDao;
            }
        }
    }

    @Override
    @NonNull
    public SecurityEventDao getSecurityVoDao() {
        // Same lazy pattern, caching a SecurityEventDaoImpl in _securityEventDao.
        if (_securityEventDao != null) {
            return _securityEventDao;
        } else {
            synchronized(this) {
                if(_securityEventDao == null) {
                    _securityEventDao = new SecurityEventDaoImpl(this);
                }
                return _securityEventDao;
            }
        }
    }

    @Override
    @NonNull
    public CardMemberDao getCardMemberDao() {
        // Same lazy pattern, caching a CardMemberDao_Impl in _cardMemberDao.
        if (_cardMemberDao != null) {
            return _cardMemberDao;
        } else {
            synchronized(this) {
                if(_cardMemberDao == null) {
                    _cardMemberDao = new CardMemberDao_Impl(this);
                }
                return _cardMemberDao;
            }
        }
    }

    @Override
    @NonNull
    public CardExposeDao getSecurityEventDao() {
        // Same lazy pattern, caching a CardExposeDaoImpl in _cardExposeDao.
        if (_cardExposeDao != null) {
            return _cardExposeDao;
        } else {
            synchronized(this) {
                if(_cardExposeDao == null) {
                    _cardExposeDao = new CardExposeDaoImpl(this);
                }
                return _cardExposeDao;
            }
        }
    }

    @Override
    @NonNull
    public MemberGuardDao getCardExposeDao() {
        // Same lazy pattern, caching a MemberGuardDataDaoImpl in _memberGuardDao.
        if (_memberGuardDao != null) {
            return _memberGuardDao;
        } else {
            synchronized(this) {
                if(_memberGuardDao == null) {
                    _memberGuardDao = new MemberGuardDataDaoImpl(this);
                }
                return _memberGuardDao;
            }
        }
    }

    @Override
    @NonNull
    public SecurityDao getGuardDataDao() {
        // Same lazy pattern, caching a SecurityDaoImpl in _securityDao.
        if (_securityDao != null) {
            return _securityDao;
        } else {
            synchronized(this) {
                if(_securityDao == null) {
                    _securityDao = new SecurityDaoImpl(this);
                }
                return _securityDao;
            }
        }
    }
}
