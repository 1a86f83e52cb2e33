/*
 * Wraps the guard data table of the app database: clear deletes all of its rows, and getSecurity
 * returns the stored Security or null. Both use the application context, which is obtained lazily.
 */
package com.coloros.familyguard.common.member

import android.content.Context
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.database.entity.Security

/**
 * Family Security Manager
 */
object SecurityManager {
    private val context: Context by lazy {
        BaseApplication.getAppContext()
    }

    fun clear() {
        AppDatabase.getDatabase(context).guardDataDao.deleteAll()
    }

    fun getSecurity(): Security? {
        return AppDatabase.getDatabase(context).guardDataDao.findSecurity()
    }
}
