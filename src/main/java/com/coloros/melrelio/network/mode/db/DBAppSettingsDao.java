/*
 * Maps DBAppSettings objects to rows of the DBAPP_SETTINGS SQLite table, keyed by the Long id
 * stored in the _id column. createTable and dropTable build the schema statements. The two
 * bindValues overloads copy an entity's fields into statement parameters 1 to 10, and the
 * readEntity methods copy cursor columns offset to offset plus 9 back. The Properties indexes, the
 * createTable column order, the bind positions and the cursor offsets all follow one order, so
 * adding or moving a column means changing every one of them together. After an insert,
 * updateKeyAfterInsert stores the assigned row id in the entity.
 */
package com.coloros.melrelio.network.mode.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.b.a;
import org.greenrobot.greendao.f;

/**
 * DAO for table "DBAPP_SETTINGS".
 */
public class DBAppSettingsDao extends a_2<DBAppSettings, Long> {

    /**
     * The same name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "DBAPP_SETTINGS";

    /**
     * Properties of entity DBAppSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each entry gives a zero-based index equal to the column's position in createTable, the
         * Java type, the entity field name and the column name. Only Id passes true, and its
         * column is _id rather than an upper-case name.
         */
        public final static f Id = new f(0, Long.class, "id", true, "_id");
        public final static f Account = new f(1, String.class, "account", false, "ACCOUNT");
        public final static f AppPackage = new f(2, String.class, "appPackage", false, "APP_PACKAGE");
        public final static f AppName = new f(3, String.class, "appName", false, "APP_NAME");
        public final static f AppIcon = new f(4, String.class, "appIcon", false, "APP_ICON");
        public final static f ClientUdId = new f(5, String.class, "clientUdId", false, "CLIENT_UD_ID");
        public final static f SettingData = new f(6, String.class, "settingData", false, "SETTING_DATA");
        public final static f SupportRound = new f(7, boolean.class, "supportRound", false, "SUPPORT_ROUND");
        public final static f SettingType = new f(8, int.class, "settingType", false, "SETTING_TYPE");
        public final static f PromptType = new f(9, int.class, "promptType", false, "PROMPT_TYPE");
    }


    public DBAppSettingsDao(a config) {
        super(config);
    }

    public DBAppSettingsDao(a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.a.a db, boolean ifNotExists) {
        // With ifNotExists true the SQL text becomes CREATE TABLE IF NOT EXISTS "DBAPP_SETTINGS"
        // (...), which SQLite accepts even when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three primitive fields have NOT NULL columns, and bindValues always fills those
        // columns; the text columns accept NULL for null strings.
        db.a("CREATE TABLE " + constraint + "\"DBAPP_SETTINGS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"APP_PACKAGE\" TEXT," + // 2: appPackage
                "\"APP_NAME\" TEXT," + // 3: appName
                "\"APP_ICON\" TEXT," + // 4: appIcon
                "\"CLIENT_UD_ID\" TEXT," + // 5: clientUdId
                "\"SETTING_DATA\" TEXT," + // 6: settingData
                "\"SUPPORT_ROUND\" INTEGER NOT NULL ," + // 7: supportRound
                "\"SETTING_TYPE\" INTEGER NOT NULL ," + // 8: settingType
                "\"PROMPT_TYPE\" INTEGER NOT NULL );"); // 9: promptType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.a.a db, boolean ifExists) {
        // With ifExists false, the SQL is a plain DROP TABLE, which SQLite rejects when the table
        // is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBAPP_SETTINGS\"";
        db.a(sql);
    }

    @Override
    protected final void bindValues(c stmt, DBAppSettings entity) {
        // Binds the same positions in the same order as the SQLiteStatement overload below; the
        // two must be changed together.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id.longValue());
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.a(2, account);
        }

        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.a(3, appPackage);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.a(4, appName);
        }

        String appIcon = entity.getAppIcon();
        if (appIcon != null) {
            stmt.a(5, appIcon);
        }

        String clientUdId = entity.getClientUdId();
        if (clientUdId != null) {
            stmt.a(6, clientUdId);
        }

        String settingData = entity.getSettingData();
        if (settingData != null) {
            stmt.a(7, settingData);
        }
        stmt.a(8, entity.getSupportRound() ? 1L: 0L);
        stmt.a(9, entity.getSettingType());
        stmt.a(10, entity.getPromptType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBAppSettings entity) {
        // clearBindings resets every parameter to NULL, so each null string skipped below is
        // stored as NULL instead of keeping a value bound for a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL, and SQLite assigns a new row id to the INTEGER
        // PRIMARY KEY AUTOINCREMENT column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.bindString(3, appPackage);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(4, appName);
        }

        String appIcon = entity.getAppIcon();
        if (appIcon != null) {
            stmt.bindString(5, appIcon);
        }

        String clientUdId = entity.getClientUdId();
        if (clientUdId != null) {
            stmt.bindString(6, clientUdId);
        }

        String settingData = entity.getSettingData();
        if (settingData != null) {
            stmt.bindString(7, settingData);
        }
        // Position 8 gets 1 for true and 0 for false; settingType and promptType are widened from
        // int to long for binding.
        stmt.bindLong(8, entity.getSupportRound() ? 1L: 0L);
        stmt.bindLong(9, entity.getSettingType());
        stmt.bindLong(10, entity.getPromptType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset alone locates it; a NULL
        // there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBAppSettings readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's ten columns start anywhere in the row: with offset 3, id
        // is read from column 3 and promptType from column 12. The id and the strings are checked
        // with isNull first, while the three NOT NULL columns are read directly. supportRound is
        // true for any nonzero value.
        DBAppSettings entity = new DBAppSettings(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appPackage
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appIcon
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // clientUdId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // settingData
                cursor.getShort(offset + 7) != 0, // supportRound
                cursor.getInt(offset + 8), // settingType
                cursor.getInt(offset + 9) // promptType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBAppSettings entity, int offset) {
        // Overwrites all ten fields of an existing instance from the same offsets as the
        // readEntity above, including setting id to null when the key column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppPackage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientUdId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSettingData(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSupportRound(cursor.getShort(offset + 7) != 0);
        entity.setSettingType(cursor.getInt(offset + 8));
        entity.setPromptType(cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(DBAppSettings entity, long rowId) {
        // Writes the assigned row id back so the caller's object now passes hasKey; the long is
        // boxed on return.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBAppSettings entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBAppSettings entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null object; an
        // entity whose id is still null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
