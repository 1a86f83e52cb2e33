/*
 * Builds one app-wide Room database over four entity tables and exposes one DAO per table. A
 * caller must first pass a context to initDB. The lazy db property then uses that stored
 * application context to build the database on first access, registering the creation callback and
 * both migrations. Migrations upgrade an installed file step by step from version 1 to 3, and the
 * creation callback replays the same migrations on a fresh file.
 */
package com.oplus.questionnaire.data

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oplus.questionnaire.data.dao.AntiFatigueDao
import com.oplus.questionnaire.data.dao.IgnoredServiceDao
import com.oplus.questionnaire.data.dao.SpaceDataDao
import com.oplus.questionnaire.data.dao.UserOperationDao
import com.oplus.questionnaire.data.entity.AntiFatigueEntity
import com.oplus.questionnaire.data.entity.IgnoredRecord
import com.oplus.questionnaire.data.entity.SpaceDataEntity
import com.oplus.questionnaire.data.entity.UserOperationEntity
import com.oplus.questionnaire.utils.PreferencesUtil
import log.AppLogger

@Database(
    entities = [SpaceDataEntity::class, IgnoredRecord::class, AntiFatigueEntity::class, UserOperationEntity::class],
    version = 3,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun antiFatigueStrategyDao(): AntiFatigueDao

    abstract fun ignoredServiceDao(): IgnoredServiceDao

    abstract fun spaceDataDao(): SpaceDataDao

    abstract fun userOperationDao(): UserOperationDao

    companion object {
        const val TAG = "AppDatabase"
        /**
         * Only initDB sets this. Reading db or running Migration2To3 before initDB throws, because
         * this lateinit field is still unassigned.
         */
        private lateinit var application: Context
        fun initDB(application: Context) {
            this.application = application.applicationContext
        }

        /**
         * The database is built once, on first read. A database at version 1 is upgraded by
         * Migration1To2 and then Migration2To3; one at version 2 runs only Migration2To3.
         */
        val db: AppDatabase by lazy {
            Room.databaseBuilder(application, AppDatabase::class.java, "questionnaire.db")
                .addCallback(CreatedCallback)
                .addMigrations(*MIGRATIONS)
                .build()
        }


        object CreatedCallback : RoomDatabase.Callback() {
            /**
             * Room calls this only when the file is newly created, after it has already made the
             * entity tables. Each CREATE uses IF NOT EXISTS, so those tables stay as they are, but
             * the DROP and the preference clears still run.
             */
            override fun onCreate(db: SupportSQLiteDatabase) {
                MIGRATIONS.forEach {
                    it.migrate(db)
                }
                Log.d(TAG, "CreatedCallBack")
            }
        }

        object Migration1To2 : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppLogger.d(TAG, "MIGRATION_1_2 begin")
                database.execSQL("CREATE TABLE IF NOT EXISTS `antiFatigueStrategy` (`contentTypeId` INTEGER NOT NULL, `antiFatigueStrategyId` INTEGER NOT NULL, `closeContinueTimeLimit` INTEGER NOT NULL, `closeSumTimeLimit` INTEGER NOT NULL, `invisiblePeriod` INTEGER NOT NULL, PRIMARY KEY(`contentTypeId`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `userOperation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `serviceId` INTEGER NOT NULL, `contentType` INTEGER NOT NULL, `operationType` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `timestampReadable` TEXT NOT NULL)")
                AppLogger.d(TAG, "MIGRATION_1_2 end")
            }
        }

        object Migration2To3 : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppLogger.d(TAG, "MIGRATION_2_3 begin")
                // After an upgrade, Room checks the migrated tables against the entity
                // definitions, so these column lists must match the entities' fields.
                database.execSQL("CREATE TABLE IF NOT EXISTS `spaceData` (`serviceId` INTEGER NOT NULL, `moduleId` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `version` INTEGER NOT NULL, `spaceType` TEXT NOT NULL, `spaceCode` TEXT NOT NULL, `priority` INTEGER NOT NULL, `contentInfo` TEXT NOT NULL, `contentTypeId` INTEGER NOT NULL, `antifatigueExposureMax` INTEGER NOT NULL, `cornerRadius` REAL NOT NULL, PRIMARY KEY(`serviceId`))")
                database.execSQL("DROP TABLE IF EXISTS `questionnaires`")
                // 清除偏好设置中的服务参数和忽略时间戳
                PreferencesUtil.clearPreferences(application, "questionnaire_preferences", "serviceInfoParams")
                PreferencesUtil.clearPreferences(application, "questionnaire_preferences", "ignoreTimestamp")
                AppLogger.d(TAG, "MIGRATION_2_3 end")
            }
        }


        /**
         * onCreate replays the steps in this array order.
         */
        private val MIGRATIONS = arrayOf<Migration>(Migration1To2, Migration2To3)

    }
}
