package com.coloros.melrelio.common.database.backup

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.coloros.melrelio.common.log.AppLog
import app.tracking.DcsTrackingUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.io.copyTo
import kotlin.io.deleteRecursively
import kotlin.text.Regex

/**
 * 数据库备份辅助类
 * 负责数据库备份存储和恢复的核心功能
 *
 * <p>功能特性：
 * - 支持多数据库独立存储备份（每个数据库独立目录）
 * - 升级/降级/无变化时都备份数据库
 * - 备份前验证数据库有效性（存在且有数据），验证不通过时仍尝试备份
 * - 按备份日期名称排序，删除冗余备份
 * - 每个数据库只保留最新的 1 个有效备份
 * - 删除无效备份（无法打开或不存在）
 * - 支持从备份文件中获取老数据库数据并迁移到新数据库
 */
object DatabaseBackupHelper {

    private const val TAG = "DatabaseBackupHelper"

    /**
     * 备份文件名正则（yyyyMMdd_HHmmss），用于识别备份子目录
     */
    private val backupNamePattern = Regex("^\\d{8}_\\d{6}$")

    /**
     * 获取备份根目录（filesDir/database_backups）
     */
    private fun getBackupRootDir(context: Context): File {
        // The root is created on demand so callers can list or write into it without checking
        // first; the result of mkdirs is not checked.
        val rootDir = File(context.filesDir, "database_backups")
        if (!rootDir.exists()) {
            rootDir.mkdirs()
        }
        return rootDir
    }

    /**
     * 获取指定数据库的备份目录
     */
    private fun getBackupDir(context: Context, dbName: String): File {
        // Each database gets its own folder named after dbName, so lookup and pruning for one
        // database never touch another database's backups.
        val rootDir = getBackupRootDir(context)
        val backupDir = File(rootDir, dbName)
        if (!backupDir.exists()) {
            backupDir.mkdirs()
        }
        return backupDir
    }

    /**
     * 复制文件
     */
    private fun copyFile(source: File, target: File) {
        // Both streams are closed by use even if the copy throws. FileOutputStream truncates an
        // existing target, so copying into the same folder again overwrites the file rather than
        // appending to it.
        FileInputStream(source).use { input ->
            FileOutputStream(target).use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * 检查数据库是否有效（存在且有数据）
     *
     * @param dbFile 数据库文件
     * @return true 表示数据库有效，可以备份；false 表示数据库无效，不需要备份
     */
    private fun checkDatabaseValidForBackup(dbFile: File): Boolean {
        // Opens the live file read-only and returns true only when it has at least one user table
        // and at least one table with rows; a failed integrity check is only logged. The caller
        // treats false as a warning and backs up anyway, so this result changes only the logging.
        var db: SQLiteDatabase? = null
        return try {
            // 尝试以只读模式打开数据库
            db = SQLiteDatabase.openDatabase(
                dbFile.absolutePath,
                null,
                SQLiteDatabase.OPEN_READONLY
            )

            if (db == null) {
                return false
            }

            // 检查数据库完整性
            val cursor = db.rawQuery("PRAGMA integrity_check", null)
            val isValid = cursor.use {
                it.moveToFirst() && it.getString(0) == "ok"
            }

            if (!isValid) {
                AppLog.w(TAG, "checkDatabaseValidForBackup: Database integrity check failed, but will try to backup")
                // 即使完整性检查失败，也尝试备份
            }

            // 获取所有表名
            val tableNames = getTableNames(db)
            // A file holding only sqlite-prefixed internal tables counts as having no tables,
            // because getTableNames filters those out.
            if (tableNames.isEmpty()) {
                AppLog.d(TAG, "checkDatabaseValidForBackup: Database has no tables, skipping backup")
                return false
            }

            // 检查是否有数据（至少有一个表有数据）
            var hasData = false
            // The loop does not stop at the first table with rows, so every table is counted even
            // after hasData is set.
            for (tableName in tableNames) {
                val countCursor = db.rawQuery("SELECT COUNT(*) FROM $tableName", null)
                countCursor.use {
                    if (it.moveToFirst()) {
                        val count = it.getInt(0)
                        if (count > 0) {
                            hasData = true
                        }
                    }
                }
            }

            if (!hasData) {
                AppLog.d(TAG, "checkDatabaseValidForBackup: Database has no data, skipping backup")
                return false
            }

            // Reached only when at least one table returned a COUNT(*) above zero.
            true
        } catch (e: Throwable) {
            // Any exception, such as a file that is not a database, yields false. The finally
            // block closes the handle on every exit, including the early returns inside try.
            AppLog.e(TAG, "checkDatabaseValidForBackup: Failed to check database validity: ${e.message}", e)
            false
        } finally {
            db?.close()
        }
    }

    /**
     * 验证备份文件是否有效（可以正常打开）
     *
     * @param backupDir 备份目录
     * @param dbName 数据库名称
     * @return true 表示备份有效，false 表示备份无效
     */
    private fun validateBackup(backupDir: File, dbName: String): Boolean {
        // Stricter than the live-file check: the copy must exist, be non-empty, pass
        // integrity_check and hold at least one user table, but it may have zero rows. Every
        // failing case returns false instead of throwing, which lets callers use this as a filter.
        var db: SQLiteDatabase? = null
        return try {
            val backupFile = File(backupDir, dbName)

            // A missing or zero-byte copy is rejected before any attempt to open it.
            if (!backupFile.exists() || backupFile.length() == 0L) {
                AppLog.w(TAG, "validateBackup: Backup file does not exist or is empty")
                return false
            }

            // 尝试以只读模式打开备份文件
            db = SQLiteDatabase.openDatabase(
                backupFile.absolutePath,
                null,
                SQLiteDatabase.OPEN_READONLY
            )

            // 检查数据库完整性
            val cursor = db.rawQuery("PRAGMA integrity_check", null)
            // The same "ok" rule as the live check applies, but here a failure rejects the copy
            // instead of only being logged.
            val isValid = cursor.use {
                it.moveToFirst() && it.getString(0) == "ok"
            }

            if (!isValid) {
                AppLog.w(TAG, "validateBackup: Backup file integrity check failed")
                return false
            }

            // 检查是否有表
            val tableNames = getTableNames(db)
            if (tableNames.isEmpty()) {
                AppLog.w(TAG, "validateBackup: Backup file has no tables")
                return false
            }

            true
        } catch (e: Throwable) {
            AppLog.e(TAG, "validateBackup: Failed to validate backup: ${e.message}", e)
            false
        } finally {
            // Closing in finally also covers the early returns after the open succeeded.
            db?.close()
        }
    }

    /**
     * 执行备份文件复制操作
     *
     * @param context Android Context
     * @param dbName 数据库名称
     * @param dbFile 数据库文件
     * @return 备份目录，如果备份失败返回null
     */
    private fun performBackupFiles(context: Context, dbName: String, dbFile: File): File? {
        // 生成备份名称
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
        // UTC and a fixed US locale make every name the plain yyyyMMdd_HHmmss digits that
        // backupNamePattern matches. Because each field is zero-padded, string order equals time
        // order, which the newest-first sorts rely on.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        // Two backups of the same database started within the same second get the same name and
        // share one folder, with the second copy overwriting the first's files.
        val backupName = dateFormat.format(Date())

        val backupDir = getBackupDir(context, dbName)
        // The resulting layout is database_backups/<dbName>/<timestamp>/<dbName>, which is what
        // validateBackup and getLatestBackupFile look for.
        val backupSubDir = File(backupDir, backupName)

        try {
            // 创建backupSubDir备份子目录（如果不存在的话），并将dbFile及其wal文件和shm文件复制到backupSubDir中
            backupSubDir.mkdirs()

            // 复制数据库文件
            val backupDbFile = File(backupSubDir, dbName)
            // The main file keeps its own name inside the folder, and the side files are placed
            // next to it with the -wal and -shm suffixes. SQLite finds them by those names when it
            // opens the copy, so WAL content not yet checkpointed into the main file is still
            // seen.
            copyFile(dbFile, backupDbFile)

            // 复制WAL文件（如果存在）
            val walFile = File(dbFile.absolutePath + "-wal")
            if (walFile.exists()) {
                val backupWalFile = File(backupSubDir, "$dbName-wal")
                copyFile(walFile, backupWalFile)
            }

            // 复制SHM文件（如果存在）
            val shmFile = File(dbFile.absolutePath + "-shm")
            if (shmFile.exists()) {
                val backupShmFile = File(backupSubDir, "$dbName-shm")
                copyFile(shmFile, backupShmFile)
            }

            // 验证备份是否有效
            val isValid = validateBackup(backupSubDir, dbName)
            // The copy is opened and checked at once; a copy that fails is deleted so that only
            // validated folders stay, and the caller receives null.
            if (!isValid) {
                AppLog.e(TAG, "performBackupFiles: Backup validation failed, deleting invalid backup")
                backupSubDir.deleteRecursively()
                return null
            }

            AppLog.i(TAG, "performBackupFiles: Backup created successfully at ${backupSubDir.absolutePath}")
            return backupSubDir

        } catch (e: Throwable) {
            // An I/O error during copying also deletes the partly written folder before returning
            // null.
            AppLog.e(TAG, "performBackupFiles: Failed to perform backup: ${e.message}", e)
            backupSubDir.deleteRecursively()
            return null
        }
    }

    /**
     * 获取最新的备份文件
     *
     * @param context Android Context
     * @param dbName 数据库名称
     * @return 备份文件，如果不存在或备份无效则返回null
     */
    fun getLatestBackupFile(context: Context, dbName: String): File? {
        // Only subfolders whose names match the timestamp pattern are considered, newest first by
        // reverse string order. The main file from the first folder that validates is returned, so
        // older folders are opened only when newer ones fail.
        return try {
            val backupDir = getBackupDir(context, dbName)
            // listFiles returns null when the directory cannot be read; that case becomes an empty
            // list, and the method ends with null.
            val backupSubDirs = backupDir.listFiles()
                ?.filter { it.isDirectory && backupNamePattern.matches(it.name) }
                ?.sortedWith(Comparator { a, b -> b.name.compareTo(a.name) })
                ?: emptyList()

            // 查找第一个有效的备份
            for (backupSubDir in backupSubDirs) {
                val backupFile = File(backupSubDir, dbName)
                if (backupFile.exists() && validateBackup(backupSubDir, dbName)) {
                    AppLog.d(TAG, "getLatestBackupFile: Found valid backup for $dbName: ${backupSubDir.name}")
                    return backupFile
                } else {
                    // Invalid folders are only skipped here; they are deleted later, by
                    // cleanupOldBackups.
                    AppLog.w(TAG, "getLatestBackupFile: Skipping invalid backup for $dbName: ${backupSubDir.name}")
                }
            }

            AppLog.w(TAG, "getLatestBackupFile: No valid backup found for $dbName")
            // null means there is no usable backup; migrateDataFromBackup then returns false.
            null
        } catch (e: Throwable) {
            AppLog.e(TAG, "getLatestBackupFile: Failed to get latest backup file for $dbName: ${e.message}", e)
            null
        }
    }

    /**
     * 删除旧的备份，每个数据库只保留最新的1个有效备份
     *
     * <p>清理规则：
     * - 保留最新的1个有效备份（最近的备份）
     * - 删除所有无效备份（无法打开或不存在）
     * - 删除所有旧的有效备份（超过1个的部分）
     *
     * @param context Android Context
     * @param dbName 数据库名称
     */
    private fun cleanupOldBackups(context: Context, dbName: String) {
        // Example: folders A (newest, valid), B (valid) and C (corrupt) end as A only, with C
        // counted as invalid and B as an old valid backup.
        try {
            val backupDir = getBackupDir(context, dbName)
            // The drop call and the summary counts below are all derived from maxBackups, so
            // changing it alone changes how many copies are kept.
            val maxBackups = 1 // 每个数据库只保留1个备份
            // Entries whose names don't match the timestamp pattern are neither counted nor
            // deleted.
            val backupSubDirs = backupDir.listFiles()
                ?.filter { it.isDirectory && backupNamePattern.matches(it.name) }
                ?.sortedWith(Comparator { a, b -> b.name.compareTo(a.name) })
                ?: emptyList()

            if (backupSubDirs.isEmpty()) {
                AppLog.d(TAG, "cleanupOldBackups: No backups found for database: $dbName")
                return
            }

            // 1. 分离有效备份和无效备份
            val validBackups = mutableListOf<File>()
            val invalidBackups = mutableListOf<File>()

            // Every folder is opened once to sort it into valid or invalid, so cleanup time grows
            // with the number of folders.
            for (backupSubDir in backupSubDirs) {
                if (validateBackup(backupSubDir, dbName)) {
                    validBackups.add(backupSubDir)
                } else {
                    invalidBackups.add(backupSubDir)
                }
            }

            // 2. 删除无效备份
            if (invalidBackups.isNotEmpty()) {
                AppLog.i(TAG, "cleanupOldBackups: Deleting ${invalidBackups.size} invalid backup(s) for $dbName: ${invalidBackups.joinToString(", ") { it.name }}")
                for (invalidBackup in invalidBackups) {
                    invalidBackup.deleteRecursively()
                }
            }

            // 3. 删除多余的有效备份（只保留最新的1个）
            val backupsToDelete = validBackups.drop(maxBackups)
            // validBackups keeps the newest-first order, so drop keeps the head of the list; for
            // example, 3 valid folders with maxBackups 1 deletes the 2 oldest.
            if (backupsToDelete.isNotEmpty()) {
                AppLog.d(TAG, "cleanupOldBackups: Deleting ${backupsToDelete.size} old valid backup(s) for $dbName: ${backupsToDelete.joinToString(", ") { it.name }}")
                for (oldBackup in backupsToDelete) {
                    oldBackup.deleteRecursively()
                }
            }

            // With 3 valid folders this logs kept 1 and 2 old; with 0 valid folders, minOf and
            // maxOf give kept 0 and 0 old, never a negative count.
            AppLog.i(TAG, "cleanupOldBackups: Backup cleanup completed for $dbName: kept ${minOf(validBackups.size, maxBackups)} valid backup(s), deleted ${invalidBackups.size} invalid backup(s) and ${maxOf(0, validBackups.size - maxBackups)} old backup(s)")
        } catch (e: Throwable) {
            // Failures are only logged, so the caller still reports a backup that already
            // succeeded as a success.
            AppLog.e(TAG, "cleanupOldBackups: Failed to cleanup old backups for $dbName: ${e.message}", e)
        }
    }

    /**
     * 获取数据库的所有表名
     */
    private fun getTableNames(database: SQLiteDatabase): List<String> {
        // In LIKE, the underscore matches any single character, so every name made of "sqlite"
        // followed by at least one more character is excluded, including internal tables such as
        // sqlite_sequence. Views and indexes are left out by type='table'.
        val tableNames = mutableListOf<String>()
        val cursor = database.rawQuery(
            "SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%'",
            null
        )
        cursor.use {
            while (it.moveToNext()) {
                tableNames.add(it.getString(0))
            }
        }
        return tableNames
    }

    /**
     * 获取数据库的所有表名
     */
    private fun getTableNames(database: SupportSQLiteDatabase): List<String> {
        // The same query through the SupportSQLiteDatabase API, so the new database the caller
        // passes can be compared with the backup opened through the framework class.
        val tableNames = mutableListOf<String>()
        val cursor = database.query(
            "SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%'"
        )
        cursor.use {
            while (it.moveToNext()) {
                tableNames.add(it.getString(0))
            }
        }
        return tableNames
    }

    /**
     * 迁移表数据（动态方式）
     * 根据旧表和新表的column与SQLite type来构建动态的insert，将旧库中的数据迁移到新库中。
     * 对新旧表共有的column，入库时使用旧表中的值；对新表中新添加的column，入库时赋予新表提供的默认值；
     * 对老表中已有，新表中没有的column，入库时进行忽略
     *
     * @param oldDatabase 旧数据库
     * @param newDatabase 新数据库
     * @param tableName 表名
     * @return Pair<迁移的行数，跳过的行数>
     */
    private fun migrateTableDataDynamic(oldDatabase: SQLiteDatabase, newDatabase: SupportSQLiteDatabase, tableName: String): Pair<Int, Int> {
        // Returns (migrated, skipped). A failure outside the row loop is logged, and the counts
        // reached so far are returned, so one bad table does not stop the other tables.
        var migratedRows = 0
        var skippedRows = 0

        try {
            // 获取表结构（列名与SQLite类型）
            val oldColumnTypes = getColumnTypes(oldDatabase, tableName)
            val newColumnTypes = getColumnTypes(newDatabase, tableName)

            // 取旧表与新表的列交集，忽略老表中有但新表没有的列
            val commonColumns = oldColumnTypes.keys.intersect(newColumnTypes.keys)

            // With no shared columns, the new table is left as it is, and (0, 0) adds nothing to
            // the totals.
            if (commonColumns.isEmpty()) {
                AppLog.w(TAG, "migrateTableDataDynamic: No common columns found for table: $tableName")
                return Pair(0, 0)
            }

            AppLog.d(TAG, "migrateTableDataDynamic: Migrating table $tableName : commonColumns=${commonColumns.size}, " +
                    " oldColumns=${oldColumnTypes.size} , newColumns=${newColumnTypes.size}")

            // failedRows only feeds the warning below; each failed row is also counted in
            // skippedRows.
            var failedRows = 0

            // 从旧表读取数据
            val cursor = oldDatabase.rawQuery("SELECT * FROM $tableName", null)
            // SELECT * makes every old column available; columns outside commonColumns are simply
            // never read.
            cursor.use {
                while (it.moveToNext()) {
                    // 单行失败时计为跳过，继续迁移后续行
                    try {
                        // mutableMapOf keeps insertion order, so the column list and bindArgs
                        // built from keys and values line up position by position.
                        val values = mutableMapOf<String, Any?>()

                        // 只迁移两方均存在的列
                        for (columnName in commonColumns) {
                            // getColumnIndex returns -1 for a name the cursor lacks; such a column
                            // is left out of the row, not bound as null.
                            val columnIndex = it.getColumnIndex(columnName)
                            if (columnIndex >= 0) {
                                // Each value is read with the getter for the old column's declared
                                // type, so the bound argument is a Long, Double, String or
                                // ByteArray, or null when the stored value is NULL.
                                val columnType = oldColumnTypes[columnName] ?: ColumnType.TEXT
                                // The old column's declared type decides the conversion: for
                                // example, a value stored as text "12" in a column declared INT is
                                // read by getLong as 12.
                                val value = if (it.isNull(columnIndex)) null else when (columnType) {
                                    ColumnType.INTEGER -> it.getLong(columnIndex)
                                    ColumnType.REAL -> it.getDouble(columnIndex)
                                    ColumnType.TEXT -> it.getString(columnIndex)
                                    ColumnType.BLOB -> it.getBlob(columnIndex)
                                }
                                values[columnName] = value
                            }
                        }

                        // 动态构建INSERT OR REPLACE语句
                        if (values.isNotEmpty()) {
                            // Names are wrapped in backticks so reserved words can be column
                            // names; for example, columns id and title give INSERT OR REPLACE INTO
                            // `t` (`id`, `title`) VALUES (?, ?).
                            val columns = values.keys.joinToString(", ") { "`$it`" }
                            val placeholders = values.keys.joinToString(", ") { "?" }
                            // OR REPLACE makes a row whose primary or unique key already exists in
                            // the new table overwrite that row instead of failing. Columns left
                            // out of the statement take the new table's defaults.
                            val insertSql = "INSERT OR REPLACE INTO `$tableName` ($columns) VALUES ($placeholders)"
                            val bindArgs = values.values.toTypedArray()
                            // A constraint that REPLACE cannot resolve, such as NOT NULL on a
                            // column with no default, throws here and sends the row to the catch
                            // below.
                            newDatabase.execSQL(insertSql, bindArgs)
                            migratedRows++
                        } else {
                            // Reached only when none of the shared columns was found in the
                            // cursor.
                            skippedRows++
                        }
                    } catch (e: Throwable) {
                        // A row-level exception does not end the loop; the next row is tried.
                        failedRows++
                        skippedRows++
                    }
                }
            }

            if (failedRows > 0) {
                AppLog.w(TAG, "migrateTableDataDynamic: Table $tableName: $failedRows row(s) failed to migrate")
            }

            AppLog.d(TAG, "migrateTableDataDynamic: Table $tableName migration: " +
                    "migrated=$migratedRows, skipped=$skippedRows")
        } catch (e: Throwable) {
            AppLog.e(TAG, "migrateTableDataDynamic: Failed to migrate table $tableName: ${e.message}", e)
        }

        // Example: 10 rows with 2 rejected inserts give (8, 2).
        return Pair(migratedRows, skippedRows)
    }

    /**
     * 列类型
     */
    private enum class ColumnType {
        /**
         * The four getters a value can be read with; parseColumnType maps each declared type onto
         * one of them.
         */
        INTEGER,
        REAL,
        TEXT,
        BLOB
    }

    /**
     * 获取列的SQLite类型
     * 根据旧表和新表的column与SQLite type来构建动态的insert，将旧库中的数据迁移到新库中
     */
    private fun getColumnTypes(database: SQLiteDatabase, tableName: String): Map<String, ColumnType> {
        val columnTypes = mutableMapOf<String, ColumnType>()
        val cursor = database.rawQuery("PRAGMA table_info($tableName)", null)
        cursor.use {
            while (it.moveToNext()) {
                val columnName = it.getString(1)  // name
                val columnType = it.getString(2)  // type

                // A column declared without a type reports an empty string, which parses to TEXT.
                val type = columnType.uppercase(Locale.ROOT).trim()
                columnTypes[columnName] = parseColumnType(type)
            }
        }
        return columnTypes
    }

    /**
     * 获取列的SQLite类型
     * 根据旧表和新表的column与SQLite type来构建动态的insert，将旧库中的数据迁移到新库中
     */
    private fun getColumnTypes(database: SupportSQLiteDatabase, tableName: String): Map<String, ColumnType> {
        val columnTypes = mutableMapOf<String, ColumnType>()
        // The same lookup on the new database; only the type text is uppercased, and names stay as
        // written.
        val cursor = database.query("PRAGMA table_info($tableName)")
        cursor.use {
            while (it.moveToNext()) {
                val columnName = it.getString(1)  // name
                val columnType = it.getString(2)  // type

                val type = columnType.uppercase(Locale.ROOT).trim()
                columnTypes[columnName] = parseColumnType(type)
            }
        }
        return columnTypes
    }

    /**
     * 解析列类型
     */
    private fun parseColumnType(type: String): ColumnType {
        // 去掉长度等修饰部分，例如 VARCHAR(255) -> VARCHAR
        val baseType = type.split("(", " ", "\t", "\n").firstOrNull() ?: type
        // Traced examples: VARCHAR(255) gives VARCHAR and so TEXT; DOUBLE PRECISION gives DOUBLE
        // and so REAL; BIGINT gives INTEGER; NUMERIC and BOOLEAN fall through to TEXT and are read
        // with getString.
        return when {
            // INTEGER类型：INTEGER, INT, BIGINT, SMALLINT, TINYINT, MEDIUMINT
            baseType == "INTEGER" || baseType == "INT" ||
            baseType.contains("BIGINT") || baseType.contains("SMALLINT") ||
            baseType.contains("TINYINT") || baseType.contains("MEDIUMINT") -> ColumnType.INTEGER

            // REAL类型：REAL, FLOAT, DOUBLE
            baseType == "REAL" || baseType == "FLOAT" ||
            baseType.contains("DOUBLE") -> ColumnType.REAL

            // BLOB类型：BLOB, BINARY
            baseType == "BLOB" ||
            baseType.contains("BINARY") -> ColumnType.BLOB

            // TEXT类型：TEXT, CHAR, VARCHAR, CLOB等，其他所有类型
            else -> ColumnType.TEXT
        }
    }

    /**
     * 从备份文件中获取老数据库数据，迁移到新数据库
     *
     * <p>仅迁移新旧数据库中同名的表。
     * 如果备份文件无效或不存在，则返回 false
     *
     * @param context Android Context
     * @param dbName 数据库名称
     * @param newDatabase 新数据库（将从备份迁移数据到此数据库）
     * @return true 表示成功从备份迁移数据，false 表示备份无效、不存在或迁移失败
     */
    @Suppress("NestedBlockDepth")
    fun migrateDataFromBackup(context: Context, dbName: String, newDatabase: SupportSQLiteDatabase): Boolean {
        // Timing starts before the backup lookup, so the reported duration includes validating the
        // backup folders.
        val startTime = System.currentTimeMillis()

        return try {
            // 1. 获取最新的备份文件
            val backupFile = getLatestBackupFile(context, dbName)
            // No backup means false with no tracking report; only the success path and the
            // exception path report.
            if (backupFile == null) {
                AppLog.w(TAG, "migrateDataFromBackup: No backup file found for migration")
                return false
            }

            // 2. 尝试打开备份文件
            var backupDatabase: SQLiteDatabase? = null
            try {
                // The backup is opened read-only; all writes go to newDatabase.
                backupDatabase = SQLiteDatabase.openDatabase(
                    backupFile.absolutePath,
                    null,
                    SQLiteDatabase.OPEN_READONLY
                )

                if (backupDatabase == null) {
                    return false
                }

                // Each side's table list is read separately, then intersected by exact name.
                // Tables found only in the backup are dropped, and tables found only in the new
                // schema keep whatever they already hold.
                val oldTables = getTableNames(backupDatabase)
                val newTables = getTableNames(newDatabase)
                // intersect keeps the order of oldTables, so tables are migrated in the backup's
                // sqlite_master order.
                val commonTables = oldTables.intersect(newTables.toSet())

                AppLog.i(TAG, "migrateDataFromBackup: Migrating data: oldTables=${oldTables.size}, newTables=${newTables.size}, commonTables=${commonTables.size}")

                // The totals sum the per-table pairs, and a table that fails partway still adds
                // the rows it migrated.
                var totalMigratedRows = 0
                var totalSkippedRows = 0

                // 迁移数据
                for (tableName in commonTables) {
                    val (migrated, skipped) = migrateTableDataDynamic(backupDatabase, newDatabase, tableName)
                    totalMigratedRows += migrated
                    totalSkippedRows += skipped
                }

                val duration = System.currentTimeMillis() - startTime

                AppLog.i(TAG, "migrateDataFromBackup: Migration completed: migrated=$totalMigratedRows, skipped=$totalSkippedRows, duration=${duration}ms")

                // 上报成功事件
                DcsTrackingUtil.reportDatabaseRestore(
                    DcsTrackingUtil.DatabaseRestoreParams(
                        success = true,
                        durationMs = duration,
                        scene = "db_dynamic_migration",
                        migratedTableCount = commonTables.size,
                        migratedRowCount = totalMigratedRows
                    ),
                    context
                )

                // true means the process finished, not that every row moved: runs with skipped
                // rows or failed tables also end here.
                return true
            } finally {
                // finally closes the backup handle on every exit, including the return above and
                // exceptions passed on to the outer catch.
                backupDatabase?.close()
            }
        } catch (e: Throwable) {
            // Any exception, including one from opening the backup, is reported as a failed
            // restore with its message and results in false.
            val duration = System.currentTimeMillis() - startTime
            AppLog.e(TAG, "migrateDataFromBackup: Failed to migrate data: ${e.message}", e)

            // 上报失败事件
            DcsTrackingUtil.reportDatabaseRestore(
                DcsTrackingUtil.DatabaseRestoreParams(
                    success = false,
                    durationMs = duration,
                    scene = "db_dynamic_migration",
                    errorMsg = e.message
                ),
                context
            )

            return false
        }
    }

    /**
     * 获取当前数据库版本号
     *
     * @param dbFile 数据库文件
     * @return 数据库版本号，如果无法获取则返回 -1
     */
    private fun getCurrentDatabaseVersion(dbFile: File): Int {
        // Reads the user_version stored in the file through a read-only open; any error gives -1.
        var database: SQLiteDatabase? = null
        return try {
            database = SQLiteDatabase.openDatabase(
                dbFile.absolutePath,
                null,
                SQLiteDatabase.OPEN_READONLY
            )

            database?.version ?: -1
        } catch (e: Throwable) {
            AppLog.e(TAG, "getCurrentDatabaseVersion: Failed to get database version: ${e.message}", e)
            -1
        } finally {
            database?.close()
        }
    }

    /**
     * 获取数据库版本号
     *
     * @param context Android Context
     * @param dbName 数据库名称
     * @return 数据库版本号，如果无法获取则返回 -1
     */
    fun getDatabaseVersion(context: Context, dbName: String): Int {
        // getDatabasePath resolves the name inside the app's databases directory; a missing file
        // gives -1 without any attempt to open it.
        val dbFile = context.getDatabasePath(dbName)
        if (!dbFile.exists()) {
            return -1
        }
        return getCurrentDatabaseVersion(dbFile)
    }

    /**
     * 判断是否需要备份数据库（基于版本变化）
     *
     * @param oldVersion 旧版本号
     * @param newVersion 新版本号
     * @return true 表示需要备份，false 表示不需要备份
     */
    fun shouldBackupForVersionChange(oldVersion: Int, newVersion: Int): Boolean {
        // -1 is what getDatabaseVersion returns for a missing or unreadable file, so in those
        // cases this method never asks for a backup.
        if (oldVersion == -1) {
            // 无法获取版本号，跳过备份
            AppLog.d(TAG, "shouldBackupForVersionChange: Current version is -1, skipping backup")
            return false
        }

        // Example: (3, 3) gives false, while both (3, 4) and (4, 3) give true.
        if (oldVersion == newVersion) {
            AppLog.d(TAG, "shouldBackupForVersionChange: Version not changed, skipping backup")
            return false
        }

        AppLog.d(TAG, "shouldBackupForVersionChange: Version change detected: $oldVersion -> $newVersion " +
                "(${if (oldVersion < newVersion) "UPGRADE" else "DOWNGRADE"}), backup required")
        return true
    }

    /**
     * 基于版本变化强制备份数据库
     *
     * @param context Android Context
     * @param dbName 数据库名称
     * @param oldVersion 升级前的版本号
     * @param newVersion 升级/降级后的版本号
     * @return true 表示备份成功，false 表示备份失败
     */
    fun forceBackupBeforeVersionChange(
        context: Context,
        dbName: String,
        oldVersion: Int,
        newVersion: Int
    ): Boolean {
        // Unlike shouldBackupForVersionChange, equal versions are not skipped. The versions only
        // label the log and tracking text; a copy is tried whenever the file exists.
        val startTime = System.currentTimeMillis()
        return try {
            // 1. 检查数据库文件是否存在
            val dbFile = context.getDatabasePath(dbName)
            // A missing file returns false without a tracking report.
            if (!dbFile.exists()) {
                AppLog.d(TAG, "forceBackupBeforeVersionChange: Database file does not exist, skipping backup")
                return false
            }

            val versionType = if (oldVersion < newVersion) {
                "UPGRADE"
            } else if (oldVersion > newVersion) {
                "DOWNGRADE"
            } else {
                "NO_CHANGE"
            }

            AppLog.i(TAG, "forceBackupBeforeVersionChange: Version change detected: $oldVersion -> $newVersion ($versionType), forcing backup")

            // 2. 检查数据库是否有效（存在且有数据）
            val isValid = checkDatabaseValidForBackup(dbFile)
            // The validity result is only logged; the copy below runs either way.
            if (!isValid) {
                AppLog.w(TAG, "forceBackupBeforeVersionChange: Database does not meet backup requirements, but will try to backup anyway")
                // 不阻断流程，仍尝试备份
            }

            // 3. 执行备份操作
            val backupSubDir = performBackupFiles(context, dbName, dbFile)
            // null from performBackupFiles covers both copy errors and a copy that failed
            // validation.
            val backupSuccess = backupSubDir != null
            // Pruning runs only after a valid new copy exists, so a failed attempt never deletes
            // the previous backup.
            if (backupSuccess) {
                // 4. 备份成功后，删除旧的备份，只保留最新的1个备份
                cleanupOldBackups(context, dbName)
            }

            val duration = System.currentTimeMillis() - startTime

            if (backupSuccess) {
                AppLog.i(TAG, "forceBackupBeforeVersionChange: Force backup completed: $oldVersion -> $newVersion, duration=${duration}ms")

                DcsTrackingUtil.reportDatabaseBackup(true, duration, "Force backup before $versionType", context)
            } else {
                AppLog.e(TAG, "forceBackupBeforeVersionChange: Force backup failed: backup validation failed")

                DcsTrackingUtil.reportDatabaseBackup(false, duration, "Force backup failed: validation failed", context)
            }

            backupSuccess
        } catch (e: Throwable) {
            val duration = System.currentTimeMillis() - startTime
            AppLog.e(TAG, "forceBackupBeforeVersionChange: Force backup failed: ${e.message}", e)

            DcsTrackingUtil.reportDatabaseBackup(false, duration, "Force backup failed: ${e.message}", context)

            // Exceptions that the helpers did not catch themselves end here; they are reported as
            // a failed backup and give false.
            false
        }
    }
}
