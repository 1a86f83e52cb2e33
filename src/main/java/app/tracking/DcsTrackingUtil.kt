/*
 * Reports database backup, migration-failure and restore events through StatUtil.reportCommon,
 * each under the same identifiers "2018201" and "db_operation" with a string map of parameters.
 * Each public method first resolves a Context through resolveContext. If none can be found, it
 * logs a warning with the would-be values and drops the event instead of throwing. Otherwise it
 * builds a map whose "scene" key tells the events apart, adds optional keys only for non-null
 * values, logs a debug line and reports. The object keeps no state, so the methods may be called
 * in any order.
 */
package app.tracking

import android.content.Context
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import stat.StatUtil

/**
 * DCS 埋点工具类
 *
 * 用于上报数据库备份、迁移失败、还原等事件
 */
object DcsTrackingUtil {

    /**
     * 获取 Context
     *
     * @param context 可选的 Context，如果提供则直接使用，否则从 BaseApplication 获取
     * @return Context? 可能为 null
     */
    @JvmStatic
    private fun resolveContext(context: Context?): Context? {
        // A context passed in by the caller is used as is; the two BaseApplication lookups below
        // run only when it is null.
        return context ?: run {
            // 尝试从 BaseApplication 获取 Context
            val appResult = runCatching { BaseApplication.appContext }
            // Each lookup is wrapped in runCatching, so a failure to reach the application is
            // logged as a warning and becomes null instead of propagating to the caller.
            appResult.exceptionOrNull()?.let { throwable ->
                AppLog.w("DcsTrackingUtil", "Failed to get context from BaseApplication: ${throwable.message}")
            }
            // The fallback to BaseApplication.application runs when appContext threw or gave null;
            // if it also fails, the method returns null and callers skip reporting.
            appResult.getOrNull() ?: run {
                // 如果无法直接获取，尝试通过 application 获取
                val applicationResult = runCatching { BaseApplication.application.applicationContext }
                applicationResult.exceptionOrNull()?.let { throwable ->
                    AppLog.w(
                        "DcsTrackingUtil",
                        "Failed to get context from BaseApplication.application: ${throwable.message}"
                    )
                }
                applicationResult.getOrNull()
            }
        }
    }

    /**
     * 上报数据库备份 DCS 埋点
     *
     * @param success 备份是否成功
     * @param durationMs 耗时（毫秒）
     * @param errorMsg 错误信息（失败时提供）
     * @param context Context（可选）
     */
    @JvmStatic
    fun reportDatabaseBackup(
        success: Boolean,
        durationMs: Long,
        errorMsg: String?,
        context: Context?
    ) {
        val appContext = resolveContext(context)
        if (appContext == null) {
            AppLog.w(
                "DcsTrackingUtil",
                "reportDatabaseBackup skipped: context is null, success=$success, durationMs=$durationMs, errorMsg=$errorMsg"
            )
            return
        }

        // Example: success=false, durationMs=120, errorMsg="disk full" gives scene=db_backup,
        // result=failure, duration_ms=120, error_msg=disk full; with errorMsg null the error_msg
        // key is left out entirely.
        val paramMap = hashMapOf<String, String>().apply {
            put("scene", "db_backup")
            put("result", if (success) "success" else "failure")
            put("duration_ms", "$durationMs")
            errorMsg?.let { put("error_msg", it) }
        }
        AppLog.d(
            "DcsTrackingUtil",
            "reportDatabaseBackup: success=$success, durationMs=$durationMs, errorMsg=$errorMsg"
        )
        StatUtil.reportCommon(appContext, "2018201", "db_operation", paramMap)
    }

    /**
     * 上报数据库迁移失败 DCS 埋点
     *
     * @param errorMsg 错误信息
     * @param dbVersion 数据库版本号（可选）
     * @param context Context（可选）
     */
    @JvmStatic
    fun reportDatabaseMigrationFailure(
        errorMsg: String,
        dbVersion: Int? = null,
        context: Context? = null
    ) {
        val appContext = resolveContext(context)
        if (appContext == null) {
            AppLog.w(
                "DcsTrackingUtil",
                "reportDatabaseMigrationFailure skipped: context is null, errorMsg=$errorMsg, dbVersion=$dbVersion"
            )
            return
        }

        val paramMap = hashMapOf<String, String>().apply {
            put("scene", "db_migration_failure")
            // The result is fixed to failure because this method only reports failed migrations;
            // db_version is added only when the caller passes one, and both optional arguments
            // default to null.
            put("result", "failure")
            put("error_msg", errorMsg)
            dbVersion?.let { put("db_version", "$it") }
        }
        AppLog.d(
            "DcsTrackingUtil",
            "reportDatabaseMigrationFailure: errorMsg=$errorMsg, dbVersion=$dbVersion"
        )
        StatUtil.reportCommon(appContext, "2018201", "db_operation", paramMap)
    }

    /**
     * 上报数据库还原 DCS 埋点
     *
     * @param params 还原参数对象
     * @param context Context（可选）
     */
    @JvmStatic
    fun reportDatabaseRestore(
        params: DatabaseRestoreParams,
        context: Context?
    ) {
        val appContext = resolveContext(context)
        if (appContext == null) {
            AppLog.w(
                "DcsTrackingUtil",
                "reportDatabaseRestore skipped: context is null, success=${params.success}, scene=${params.scene}, durationMs=${params.durationMs}, errorMsg=${params.errorMsg}"
            )
            return
        }

        val paramMap = hashMapOf<String, String>().apply {
            // Unlike the other two reports, the scene value comes from the caller, so restore
            // events can be told apart by the caller's own scene names.
            put("scene", params.scene)
            put("result", if (params.success) "success" else "failure")
            put("duration_ms", "${params.durationMs}")
            params.errorMsg?.let { put("error_msg", it) }
            // Table and row counts are turned into strings and sent only when non-null, so a count
            // of zero is still reported while a missing count adds no key.
            params.migratedTableCount?.let { put("migrated_table_count", "$it") }
            params.migratedRowCount?.let { put("migrated_row_count", "$it") }
        }
        AppLog.d(
            "DcsTrackingUtil",
            "reportDatabaseRestore: success=${params.success}, scene=${params.scene}, " +
                    "durationMs=${params.durationMs}, errorMsg=${params.errorMsg}"
        )
        StatUtil.reportCommon(appContext, "2018201", "db_operation", paramMap)
    }

    /**
     * 数据库还原参数
     */
    data class DatabaseRestoreParams(
        val success: Boolean,
        val durationMs: Long,
        val scene: String,
        val errorMsg: String? = null,
        val migratedTableCount: Int? = null,
        val migratedRowCount: Int? = null
    )
}
