/*
 * Wraps the app info DAO of TimeManagementDatabase behind a one-time enable flag. Each lookup,
 * insert, delete and clear returns early, with null for the lookup, unless the first initEnabled
 * call passed true. Every operation logs through AppLog. insertAppInfo and clearAll also read all
 * rows for their log lines.
 */
package com.coloros.melrelio.db

import appinfo.dao.AppInfoDao
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.db.entity.AppInfoEntity

object TimeManagementDBHelper {
    private const val TAG = "TimeManagementDBHelper"

    /**
     * Null until initEnabled runs, and null counts as disabled.
     */
    private var enabled: Boolean? = null

    @JvmStatic
    fun findByPackageName(packageName: String): AppInfoEntity? {
        if (!isEnabled()) return null
        val result = getDao().getByPackageName(packageName)
        AppLog.d(TAG, "findByPackageName:$packageName,result = $result")
        return result
    }

    @JvmStatic
    fun insertAppInfo(appInfoEntity: AppInfoEntity) {
        if (!isEnabled()) return
        val dao = getDao()
        dao.insert(appInfoEntity)
        AppLog.d(TAG, "insertAppInfo:${appInfoEntity},最新结果：${dao.getAll()}")
    }

    @JvmStatic
    fun deleteAppInfoList(packageNameList: List<String>) {
        if (!isEnabled()) return
        getDao().deleteByPackageNames(packageNameList)
        AppLog.d(TAG, "deleteAppInfoList:$packageNameList")
    }

    @JvmStatic
    fun clearAll() {
        if (!isEnabled()) return
        getDao().apply {
            AppLog.d(TAG, "原有数据：${getAll()},deleteAll")
            deleteAll()
        }
    }

    private fun isEnabled(): Boolean {
        AppLog.d(TAG, "enable = $enabled")
        return enabled == true
    }

    fun initEnabled(enabled: Boolean) {
        // Only the first call takes effect. Later calls are ignored, even with a different value.
        if (this.enabled == null){
            this.enabled = enabled
        }
    }

    private fun getDao(): AppInfoDao {
        return TimeManagementDatabase.getDatabase().getAppInfoDao()
    }
}
