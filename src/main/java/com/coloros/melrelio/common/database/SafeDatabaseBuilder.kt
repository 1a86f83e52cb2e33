package com.coloros.melrelio.common.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.tracking.DcsTrackingUtil
import com.coloros.melrelio.common.database.backup.DatabaseBackupHelper
import com.coloros.melrelio.common.log.AppLog
import java.io.IOException

/**
 * Builds and opens Room databases, recovering from migration failures.
 */
object SafeDatabaseBuilder {
  /**
   * Removes the database file and its journal files, so every stored row is lost. No backup is
   * restored on this path.
   */
  private const val TAG = "SafeDatabaseBuilder"

  /**
   * Deletes the database and rebuilds it.
   * This is a destructive operation intended for unrecoverable situations.
   */
  private fun <T : RoomDatabase> rebuildDatabase(
    context: Context,
    databaseName: String,
    klass: Class<T>,
    configure: RoomDatabase.Builder<T>.() -> RoomDatabase.Builder<T>,
  ): T {
    context.deleteDatabase(databaseName)
    return Room.databaseBuilder(context, klass, databaseName)
      .configure()
      .build()
  }

  /**
   * Recovers a database by:
   * 1. Trying to open it first
   * 2. If that fails, delete and rebuild
   */
  private fun <T : RoomDatabase> recoverDatabase(
    context: Context,
    databaseName: String,
    klass: Class<T>,
    configure: RoomDatabase.Builder<T>.() -> RoomDatabase.Builder<T>,
  ): T {
    // First, try to open the database to trigger migration
    val database = Room.databaseBuilder(context, klass, databaseName)
      .configure()
      .build()

    // Room opens the database lazily, so migrations run only on first access. Touching
    // writableDatabase here makes a migration failure surface inside this try, not at the first
    // query.
    return try {
      // Force database opening to trigger migration logic
      database.openHelper.writableDatabase
      database
    } catch (e: Throwable) {
      // Catches Throwable, so an Error thrown during migration also leads to the destructive
      // rebuild below.
      AppLog.e(TAG, "recoverDatabase: Recovery failed: ${e.message}", e)
      DcsTrackingUtil.reportDatabaseMigrationFailure("Recovery failed: ${e.message}", context = context)
      // Only delete and rebuild as last resort
      rebuildDatabase(context, databaseName, klass, configure)
    }
  }

  /**
   * Helper function to report dynamic migration metrics
   */
  private fun reportDynamicMigration(context: Context, success: Boolean, duration: Long, message: String? = null) {
    DcsTrackingUtil.reportDatabaseRestore(
      DcsTrackingUtil.DatabaseRestoreParams(
        success = success,
        durationMs = duration,
        scene = "db_dynamic_migration",
        errorMsg = message,
      ),
      context = context,
    )
  }

  /**
   * Helper function to check and backup before version change
   */
  fun backupBeforeVersionChange(context: Context, dbName: String, targetVersion: Int) {
    val backupHelper = DatabaseBackupHelper
    val currentVersion = backupHelper.getDatabaseVersion(context, dbName)

    AppLog.d(TAG, "backupBeforeVersionChange: Current version: $currentVersion, Target version: $targetVersion")

    // Check if backup is needed for version change
    if (currentVersion != -1 && targetVersion != -1 &&
      backupHelper.shouldBackupForVersionChange(currentVersion, targetVersion)
    ) {
      AppLog.i(TAG, "backupBeforeVersionChange: Version change detected ($currentVersion -> $targetVersion), backing up before migration")

      // A failed backup is only logged. The caller then goes on to open and migrate the database
      // with no copy taken.
      if (!backupHelper.forceBackupBeforeVersionChange(context, dbName, currentVersion, targetVersion)) {
        AppLog.w(TAG, "backupBeforeVersionChange: Backup failed before version change, but will continue with migration")
      }
    }
  }

  /**
   * Helper function to create, configure, and open database
   */
  @Throws(IOException::class)
  fun <T : RoomDatabase> buildAndOpenDatabase(
    context: Context,
    dbName: String,
    dbClass: Class<T>,
    configure: RoomDatabase.Builder<T>.() -> RoomDatabase.Builder<T>,
  ): T {
    // Build database with configuration
    val database = Room.databaseBuilder(context, dbClass, dbName)
      .configure()
      .build()

    return try {
      // Force database opening to trigger migration
      database.openHelper.writableDatabase
      database
    } catch (e: Throwable) {
      AppLog.e(TAG, "buildAndOpenDatabase: Migration failed: ${e.message}", e)
      // Closed before handleMigrationFailure deletes the file, so no connection is left open on
      // the deleted database.
      database.close()
      // If this throws, the exception leaves the method and recoverDatabase is not reached. On
      // success, the database it opened is already closed, so recoverDatabase builds a fresh
      // instance to return.
      handleMigrationFailure(context, dbName, e, dbClass, configure)
      recoverDatabase(context, dbName, dbClass, configure)
    }
  }

  /**
   * Handles database migration failures by:
   * 1. Deleting the existing database
   * 2. Creating a new database with the target version
   * 3. Migrating data from backup
   * 4. Recording migration process status
   */
  fun <T : RoomDatabase> handleMigrationFailure(
    context: Context,
    dbName: String,
    exception: Throwable,
    dbClass: Class<T>,
    configure: RoomDatabase.Builder<T>.() -> RoomDatabase.Builder<T>,
  ) {
    val startTime = System.currentTimeMillis()
    var database: RoomDatabase? = null
    var migrationError: Throwable? = null
    var failureReported = false

    try {
      AppLog.w(TAG, "handleMigrationFailure: Handling migration failure for database: $dbName")

      // Delete the existing database
      context.deleteDatabase(dbName)

      // Create a new database with target version
      database = Room.databaseBuilder(context, dbClass, dbName)
        .configure()
        .build()

      // Opening the rebuilt database creates empty tables at the current schema. The backup data
      // is then copied into them.
      val writableDb = database.openHelper.writableDatabase

      // Dynamic migration of data into the new database
      val migrationSuccess = DatabaseBackupHelper.migrateDataFromBackup(context, dbName, writableDb)

      val duration = System.currentTimeMillis() - startTime

      if (!migrationSuccess) {
        AppLog.w(TAG, "handleMigrationFailure: Dynamic migration failed in ${duration}ms")
        reportDynamicMigration(context, false, duration, "Migration failed: ${exception.message}")
        failureReported = true
        // The catch below takes this as migrationError. It is rethrown only after the database has
        // been closed.
        throw IllegalStateException("Dynamic migration failed", exception)
      } else {
        AppLog.i(TAG, "handleMigrationFailure: Dynamic migration succeeded in ${duration}ms")
        reportDynamicMigration(context, true, duration)
      }
    } catch (e: Throwable) {
      migrationError = e
      val duration = System.currentTimeMillis() - startTime
      AppLog.e(TAG, "handleMigrationFailure: Failed to handle migration failure: ${e.message}", e)
      if (!failureReported) {
        reportDynamicMigration(context, false, duration, "Handle migration failure error: ${e.message}")
      }
    } finally {
      // Close the database safely, whatever the outcome
      try {
        database?.close()
      } catch (closeError: Throwable) {
        AppLog.e(TAG, "handleMigrationFailure: Failed to close database: ${closeError.message}", closeError)
      }
    }

    // Thrown after the finally block, so the database is closed before the caller sees the
    // failure.
    migrationError?.let { throw IllegalStateException("Failed to handle migration failure", it) }
  }

  /**
   * Handles unexpected errors during database build/open by logging and rebuilding.
   */
  fun <T : RoomDatabase> handleUnexpectedError(
    context: Context,
    dbName: String,
    e: Throwable,
    dbClass: Class<T>,
    configure: RoomDatabase.Builder<T>.() -> RoomDatabase.Builder<T>,
  ): T {
    AppLog.e(TAG, "handleUnexpectedError: Unexpected error during database build: ${e.message}", e)
    // Report general database error
    DcsTrackingUtil.reportDatabaseMigrationFailure(e.toString(), context = context)
    // Rebuilds without trying the backup, unlike handleMigrationFailure, so all existing data is
    // discarded.
    return rebuildDatabase(context, dbName, dbClass, configure)
  }
}
