/*
 * Lazily creates one process-wide Room database named Fence at schema version 3, holding the Fence
 * and search_map tables. getInstance uses double-checked locking over a volatile field, so
 * concurrent first callers build it only once. Building first backs up the file and then opens it
 * with both migrations. Any failure goes to the error handler with the same migration setup.
 */
package com.coloros.melrelio.map.guarded.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.SafeDatabaseBuilder
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.vm.FenceSetRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Database(
  entities = [LocationFenceInfo::class, SearchMapData::class],
  version = 3,
  exportSchema = false
)
abstract class LocationFenceDatabase : RoomDatabase() {

  abstract val fenceDao: FenceDao

    abstract val searchMapDao: SearchMapDao

    companion object {

    @Volatile
    private var instance: LocationFenceDatabase? = null

        /**
         * The first null check skips the lock once the database exists. The second check, inside
         * synchronized, stops two threads that both saw null from building it twice.
         */
        fun getInstance(): LocationFenceDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase().also { instance = it }
            }
        }

        /**
         * 使用安全策略构建数据库实例
         *
         * 策略：
         * 1. 预先备份数据库（在版本变更前）
         * 2. 尝试使用迁移构建数据库
         * 3. 捕获所有异常并针对性处理
         */
        private fun buildDatabase(): LocationFenceDatabase {
            AppLog.i("LocationFenceDatabase", "buildDatabase: Building database")
            val safeBuilder = SafeDatabaseBuilder
            val context = BaseApplication.appContext
            // 为构建器添加所有迁移，构建和异常处理共用
            val configureBuilder: (RoomDatabase.Builder<LocationFenceDatabase>) -> RoomDatabase.Builder<LocationFenceDatabase> =
                { builder ->
                    getMigrations().forEach { builder.addMigrations(it) }
                    builder
                }
            // Both the normal build and the error handler receive configureBuilder, so a recovered
            // database gets the same migrations. runCatching catches any Throwable thrown by the
            // backup or the open.
            return runCatching {
                // The version passed here must match the @Database version 3 above.
                safeBuilder.backupBeforeVersionChange(
                    context,
                    "Fence",
                    3
                )
                safeBuilder.buildAndOpenDatabase(
                    context,
                    "Fence",
                    LocationFenceDatabase::class.java,
                    configureBuilder
                )
            }.getOrElse { error ->
                safeBuilder.handleUnexpectedError(
                    context,
                    "Fence",
                    error,
                    LocationFenceDatabase::class.java,
                    configureBuilder
                )
            }
        }

    /**
     * 数据库迁移策略:
     * 从V1 -> V2, 增从字段observerUserId到数据表司名
     *
     * 迁移注意:
     *  不修改表字段, 形如删除, 修改等操作避免使用自动迁移, 可批量使用多个迁移SQL
     */
        fun getMigrations(): Array<Migration> = arrayOf(MIGRATION_1_2, migration2To3)

        /**
         * The new column defaults to an empty string so existing rows satisfy NOT NULL. Those old
         * rows get an empty observerUserId, and a background refetch of fence sets is launched.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Fence  ADD COLUMN observerUserId TEXT NOT NULL DEFAULT ''") // 添加列
                GlobalScope.launch {
                    //重新拉取围栏集数据
                    FenceSetRepository.getInstance(BaseApplication.appContext).fetchFenceSets()
                }
            }
        }


        /**
         * Adds a nullable adCode column to search_map; existing rows get NULL.
         */
        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE search_map ADD COLUMN adCode TEXT NULL") // 添加列
            }
        }

    }
}
