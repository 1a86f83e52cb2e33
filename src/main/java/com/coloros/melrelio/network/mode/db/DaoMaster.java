/*
 * Defines the database schema for four DAO classes at SCHEMA_VERSION 2. Its static helpers create
 * or drop all four tables, and the constructor registers the same four DAO classes with b_2.
 * newSession builds a DaoSession from the inherited db and daoConfigMap. The nested helpers decide
 * what happens to an existing database: OpenHelper creates every table, and DevOpenHelper wipes
 * and recreates them when the version changes.
 */
package com.coloros.melrelio.network.mode.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.a.b;
import org.greenrobot.greendao.a.f;
import org.greenrobot.greendao.b_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2):
 * knows all DAOs.
 */
public class DaoMaster extends b_2 {
    /**
     * This one value is given to b_2 and to every open helper, so they all agree on the schema
     * number.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(org.greenrobot.greendao.a.a db, boolean ifNotExists) {
        // Lists the DAOs in the same order as dropAllTables and the constructor, so a new DAO
        // needs a line in all three places.
        DBAppSettingsDao.createTable(db, ifNotExists);
        DBClientInfoDao.createTable(db, ifNotExists);
        DBMapFenceDao.createTable(db, ifNotExists);
        SearchMapDataDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(org.greenrobot.greendao.a.a db, boolean ifExists) {
        DBAppSettingsDao.dropTable(db, ifExists);
        DBClientInfoDao.dropTable(db, ifExists);
        DBMapFenceDao.dropTable(db, ifExists);
        SearchMapDataDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Because DevOpenHelper is used, an upgrade of this database drops every table.
        DevOpenHelper helper = new DevOpenHelper(context, name);
        org.greenrobot.greendao.a.a db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new f(db));
    }

    public DaoMaster(org.greenrobot.greendao.a.a db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DBAppSettingsDao.class);
        registerDaoClass(DBClientInfoDao.class);
        registerDaoClass(DBMapFenceDao.class);
        registerDaoClass(SearchMapDataDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default identity scope is Session; newSession(type) lets the caller choose another.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is created.
     */
    public static abstract class OpenHelper extends b {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.a.a db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so this fails if any of the four tables already exists.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.a.a db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true so that tables absent from the old schema do not stop the
            // upgrade, then recreates all four tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
