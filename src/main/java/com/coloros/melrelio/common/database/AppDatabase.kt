/*
 * A Room database stored in "family.db" at version 8 over seven entity classes, shared as one
 * instance per process. getDatabase builds it lazily under a lock. buildDatabase hands the work to
 * SafeDatabaseBuilder: first a backup step for a version change, then a build with every migration
 * added. Any exception goes to that builder's error handler with the same configuration. The
 * migrations chain from version 1 to 8, each adding a table, an index or columns. Most of them log
 * and swallow SQLException; the v3 to v4 step does not.
 */
package com.coloros.melrelio.common.database

import android.content.Context
import android.database.SQLException
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.coloros.melrelio.common.database.entity.Security
import com.coloros.melrelio.common.database.entity.SecurityVO
import com.coloros.melrelio.common.groupmanager.card.entity.CardMemberInfo
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.groupmanager.data.GuardDataOV
import com.coloros.melrelio.common.log.AppLog
import app.guard.dao.CardExposeDao
import card.db.CardMemberDao
import melrelio.member.db.FamilyMemberDao
import app.guard.dao.MemberGuardDao
import app.guard.dao.SecurityDao
import app.data.CardExpose
import app.data.FollowPermission
import app.guard.dao.PermissionDao
import app.guard.dao.SecurityEventDao

@Database(
    entities = [FollowPermission::class, FamilyMemberOV::class, Security::class, SecurityVO::class,
        CardMemberInfo::class, CardExpose::class, GuardDataOV::class],
    version = 8,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract val familyMemberDao: FamilyMemberDao
    abstract val memberGuardDataDao: PermissionDao
    abstract val securityVoDao: SecurityEventDao
    abstract val cardMemberDao: CardMemberDao
    abstract val securityEventDao: CardExposeDao
    abstract val cardExposeDao: MemberGuardDao
    abstract val guardDataDao: SecurityDao

    /**
     * These return the same objects as the matching abstract properties, for callers that use a
     * function form.
     */
    fun familyMemberDao(): FamilyMemberDao = familyMemberDao

    fun cardMemberDao(): CardMemberDao = cardMemberDao

    companion object {
        /**
         * Volatile lets a thread that reads INSTANCE outside the lock see a fully published
         * database.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        private fun buildDatabase(context: Context): AppDatabase {
            AppLog.i(TAG, "buildDatabase: Building database")
            val builder = SafeDatabaseBuilder
            // The lambda adds every migration and returns the same builder. It is passed to both
            // the normal path and the error path, so a recovery build uses the same migrations.
            val configureBuilder = { builderToConfig: RoomDatabase.Builder<AppDatabase> ->
                getMigrations().forEach { migration ->
                    builderToConfig.addMigrations(migration)
                }
                builderToConfig
            }
            // runCatching catches any Throwable from the backup or the open. Whatever
            // handleUnexpectedError returns becomes the instance.
            return runCatching {
                // Passes the same version number as the @Database annotation above.
                builder.backupBeforeVersionChange(context, "family.db", 8)
                builder.buildAndOpenDatabase(
                    context,
                    "family.db",
                    AppDatabase::class.java,
                    configureBuilder
                )
            }.getOrElse { error ->
                builder.handleUnexpectedError(
                    context,
                    "family.db",
                    error,
                    AppDatabase::class.java,
                    configureBuilder
                )
            }
        }

        /**
         * Room chooses the steps by their start and end versions. A device on version 5, for
         * example, runs V5_V6, V6_V7 and V7_V8 in turn.
         */
        fun getMigrations(): Array<Migration> {
            return arrayOf(
                migrationV1_V2,
                migrationV2_V3,
                migrationV3_V4,
                migrationV4_V5,
                migrationV5_V6,
                migrationV6_V7,
                migrationV7_V8
            )
        }

        // The name most callers use.
        fun getInstance(context: Context): AppDatabase = getDatabase(context)

        fun getDatabase(context: Context): AppDatabase {
            // The first check avoids locking once the database exists. The second check inside the
            // lock stops two threads that both saw null from building twice. The context of the
            // first caller is the one used.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also {
                    INSTANCE = it
                }
            }
        }

        private fun createIndex(table: String, db: SupportSQLiteDatabase) {
            // Only security_event has an index statement. Any other name yields an empty string,
            // and nothing runs.
            val sqlString: String = when (table) {
                "security_event" -> {
                    "CREATE UNIQUE INDEX IF NOT EXISTS security_event_index on security_event (id)"
                }
                else -> {
                    ""
                }
            }
            if (sqlString.isNotEmpty()) {
                try {
                    AppLog.i(TAG, "createIndex string: $sqlString")
                    db.execSQL(sqlString)
                } catch (exception: SQLException) {
                    AppLog.e(TAG, "create index exception: $exception")
                }
            }
        }

        private fun createTable(table: String, db: SupportSQLiteDatabase) {
            // Only security_event and card_member_info are known here; other names do nothing.
            val sqlString: String = when (table) {
                "security_event" -> {
                    "CREATE TABLE IF NOT EXISTS security_event (_id integer primary key autoincrement,id text, localId text not null, srcLocalId text, eventTime integer not null, eventType integer not null, category integer not null, source text not null, sourceName text not null, description text not null, operation integer not null, status integer not null, handlerUserId text, operatorIdentity integer not null, operateFromVirtual integer, srcSecurityVO text, uploadStatus integer );"
                }
                "card_member_info" -> {
                    "CREATE TABLE IF NOT EXISTS card_member_info (cardCode text not null primary key, userId text, userName text, avatarUrl text, familyId text, shareScreenClick integer not null, videoClick integer not null );"
                }
                else -> {
                    ""
                }
            }
            if (sqlString.isNotEmpty()) {
                AppLog.i(TAG, "createTable string: $sqlString")
                try {
                    db.execSQL(sqlString)
                } catch (exception: SQLException) {
                    AppLog.e(TAG, "create table exception: $exception")
                }
            }
        }

        private val migrationV1_V2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppLog.i(TAG, "migrate v1 to v2")
                // The table is created before the index, since the index is built on that table.
                createTable("security_event", database)
                createIndex("security_event", database)
            }
        }

        // 新增表'card_member_info'
        private val migrationV2_V3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppLog.i(TAG, "migrate v2 to v3")
                createTable("card_member_info", database)
            }
        }

        // 家庭成员表增加年龄分类字段.
        private val migrationV3_V4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 增加一个字段.
                database.execSQL(
                    "ALTER TABLE family_member_info ADD COLUMN classifyByAge TEXT NULL DEFAULT 'UNKNOWN'"
                )
            }
        }

        // 新增表'card_expose'
        private val migrationV4_V5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppLog.i(TAG, "migrate v4 to v5")
                try {
                    // IF NOT EXISTS lets this statement succeed when the table is already there.
                    database.execSQL("CREATE TABLE IF NOT EXISTS card_expose (id text not null primary key, date integer not null );")
                } catch (exception: SQLException) {
                    AppLog.e(TAG, "create table exception: $exception")
                }
            }
        }

        //家庭成员表新增监护人用户ID字段
        private val migrationV5_V6 = object : Migration(5,6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppLog.i(TAG, "migrate v5 to v6")
                try {
                    // Existing rows get NULL for the new column.
                    database.execSQL("ALTER TABLE family_member_info ADD COLUMN guardianUserId TEXT NULL")
                } catch (exception: SQLException) {
                    AppLog.e(TAG, "create table exception: $exception")
                }
            }
        }

        //新增守护数据表
        private val migrationV6_V7 = object : Migration(6,7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppLog.i(TAG, "migrate v6 to v7")
                try {
                    // The composite primary key allows one row per user, family and type.
                    database.execSQL("CREATE TABLE IF NOT EXISTS member_guard_data (userId text not null , familyId text not null, type text not null, jsonData text,PRIMARY KEY(userId,familyId,type));")
                } catch (exception: SQLException) {
                    AppLog.e(TAG, "create table exception: $exception")
                }
            }
        }

        //FamilyMember表新增字段： 订阅开关、共享运动信息、品牌
        private val migrationV7_V8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                AppLog.i(TAG, "migrate v7 to v8")
                try {
                    // All three ALTERs share one try, so a failure skips the ones after it and is
                    // only logged. Existing rows get 0, 0 and an empty brand.
                    database.execSQL("ALTER TABLE family_member_info ADD COLUMN subscribeContent integer not null  DEFAULT 0 ")
                    database.execSQL("ALTER TABLE family_member_info ADD COLUMN sharedFitness integer not null DEFAULT 0 ")
                    database.execSQL("ALTER TABLE family_member_info ADD COLUMN brand text null DEFAULT '' ")
                } catch (exception: SQLException) {
                    AppLog.e(TAG, "create table exception: $exception")
                }
            }
        }

        private const val TAG = "AppDatabase"
    }
}
