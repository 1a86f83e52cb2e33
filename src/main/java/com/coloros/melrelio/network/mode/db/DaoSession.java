/*
 * Builds one DAO for each table in a session. For each DAO class it takes the config that
 * DaoMaster registered in the map, calls a() on it and gives the result the session's
 * IdentityScopeType. It then builds the DAO with this session and registers it under its entity
 * class. The getters return those same instances, so a session always hands out one DAO per table.
 */
package com.coloros.melrelio.network.mode.db;

import java.util.Map;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.b.a;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends c_2 {

    private final a dBAppSettingsDaoConfig;
    private final a dBClientInfoDaoConfig;
    private final a dBMapFenceDaoConfig;
    private final a searchMapDataDaoConfig;

    private final DBAppSettingsDao dBAppSettingsDao;
    private final DBClientInfoDao dBClientInfoDao;
    private final DBMapFenceDao dBMapFenceDao;
    private final SearchMapDataDao searchMapDataDao;

    public DaoSession(org.greenrobot.greendao.a.a db, IdentityScopeType type, Map<Class<? extends a_2<?, ?>>,
            a> map) {
        super(db);

        // map must hold an entry for each of the four DAO classes; if one is missing, map.get
        // returns null and this line throws NullPointerException.
        dBAppSettingsDaoConfig = map.get(DBAppSettingsDao.class).a();
        dBAppSettingsDaoConfig.a(type);

        dBClientInfoDaoConfig = map.get(DBClientInfoDao.class).a();
        dBClientInfoDaoConfig.a(type);

        dBMapFenceDaoConfig = map.get(DBMapFenceDao.class).a();
        dBMapFenceDaoConfig.a(type);

        searchMapDataDaoConfig = map.get(SearchMapDataDao.class).a();
        searchMapDataDaoConfig.a(type);

        dBAppSettingsDao = new DBAppSettingsDao(dBAppSettingsDaoConfig, this);
        dBClientInfoDao = new DBClientInfoDao(dBClientInfoDaoConfig, this);
        dBMapFenceDao = new DBMapFenceDao(dBMapFenceDaoConfig, this);
        searchMapDataDao = new SearchMapDataDao(searchMapDataDaoConfig, this);

        registerDao(DBAppSettings.class, dBAppSettingsDao);
        registerDao(DBClientInfo.class, dBClientInfoDao);
        registerDao(DBMapFence.class, dBMapFenceDao);
        registerDao(SearchMapData.class, searchMapDataDao);
    }
    
    /**
     * Calls c() on the four configs this session holds; the DAO objects themselves stay as they
     * are.
     */
    public void clear() {
        dBAppSettingsDaoConfig.c();
        dBClientInfoDaoConfig.c();
        dBMapFenceDaoConfig.c();
        searchMapDataDaoConfig.c();
    }

    public DBAppSettingsDao getDBAppSettingsDao() {
        return dBAppSettingsDao;
    }

    public DBClientInfoDao getDBClientInfoDao() {
        return dBClientInfoDao;
    }

    public DBMapFenceDao getDBMapFenceDao() {
        return dBMapFenceDao;
    }

    public SearchMapDataDao getSearchMapDataDao() {
        return searchMapDataDao;
    }

}
