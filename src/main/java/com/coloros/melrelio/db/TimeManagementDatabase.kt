/*
 * A Room database holding AppInfoEntity rows, built on the first getDatabase call and then kept as
 * a double-checked singleton. initDB stores the application context and subscribes with
 * observeForever to the login status. A status of 1 then wipes the table through
 * TimeManagementDBHelper in a coroutine. If initDB has not run, the context falls back to
 * BaseApplication.application; with neither available, getDatabase throws IllegalStateException.
 * The build calls SafeDatabaseBuilder's backupBeforeVersionChange and then buildAndOpenDatabase.
 * Any exception from either goes to handleUnexpectedError with the same migration setup.
 */
package com.coloros.melrelio.db

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import appinfo.dao.AppInfoDao
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.SafeDatabaseBuilder
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.db.entity.AppInfoEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Database(
    entities = [AppInfoEntity::class],
    version = TimeManagementDatabase.DATABASE_VERSION,
    exportSchema = false
)
abstract class TimeManagementDatabase : RoomDatabase() {
    companion object {
        private const val TAG = "TimeManagementDatabase"

        /**
         * 数据库版本号，需要升级数据库时版本号+1
         */
        const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "time_management.db"

        @Volatile
        private var instance: TimeManagementDatabase? = null

        @Volatile
        private var appContext: Context? = null

        /**
         * Each call registers another observer that is never removed, in addition to replacing the
         * stored context.
         */
        fun initDB(context: Context) {
            appContext = context.applicationContext
            SingletonRepository.getInstance().loginStatus.observeForever { integer ->
                onLoginStatusChanged(integer)
            }
        }

        private fun onLoginStatusChanged(loginStatus: Int?) {
            AppLog.i(
                TAG, "login status on change:$loginStatus"
            )
            if (loginStatus != null && loginStatus == 1) {  // 登录状态为 1 时清空数据
                // The table is cleared in a GlobalScope coroutine rather than inside the observer
                // callback. clearAll still does nothing unless the helper was enabled.
                GlobalScope.launch {
                    TimeManagementDBHelper.clearAll()
                }
            }
        }

        /**
         * 数据库升级使用的 [Migration] 列表，当前为空
         */
        fun getMigrations(): Array<Migration> {
            return arrayOf()
        }

        fun getDatabase(): TimeManagementDatabase {
            // The volatile read skips the lock once the instance exists. The second check inside
            // synchronized stops two threads that both saw null from building two instances.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(resolveContext()).also {
                    instance = it
                }
            }
        }

        private fun resolveContext(): Context {
            appContext?.let { return it }
            val app = runCatching { BaseApplication.application }.getOrNull()
            return app?.applicationContext
                ?: throw IllegalStateException("TimeManagementDatabase not initialized, call initDB(context) first.")
        }

        private fun buildDatabase(context: Context): TimeManagementDatabase {
            AppLog.i(TAG, "buildDatabase: Building database")
            val applicationContext = context.applicationContext
            val safeDatabaseBuilder = SafeDatabaseBuilder
            // Adds every migration from getMigrations to the builder, and with the current empty
            // array it returns the builder unchanged. The same lambda is passed to both the normal
            // and the error path, so both builds get identical setup.
            val migrationsBuilder: (RoomDatabase.Builder<TimeManagementDatabase>) -> RoomDatabase.Builder<TimeManagementDatabase> =
                { builder ->
                    getMigrations().forEach { migration ->
                        builder.addMigrations(migration)
                    }
                    builder
                }

            return runCatching {
                safeDatabaseBuilder.backupBeforeVersionChange(
                    applicationContext, DATABASE_NAME, DATABASE_VERSION
                )
                safeDatabaseBuilder.buildAndOpenDatabase(
                    context = applicationContext,
                    dbName = DATABASE_NAME,
                    dbClass = TimeManagementDatabase::class.java,
                    configure = migrationsBuilder
                )
            }.getOrElse { throwable ->
                safeDatabaseBuilder.handleUnexpectedError(
                    context = applicationContext,
                    dbName = DATABASE_NAME,
                    e = throwable,
                    dbClass = TimeManagementDatabase::class.java,
                    configure = migrationsBuilder
                )
            }
        }
    }

    abstract fun getAppInfoDao(): AppInfoDao

}
