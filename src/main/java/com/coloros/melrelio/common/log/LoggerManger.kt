/*
 * Holds one process-wide TraceLogger, which initLogger builds lazily, and routes the trace
 * library's callbacks to logs and toasts. Call order matters: until initLogger has run,
 * checkUpload, flush and uploadLog only log that the logger is null. checkUpload asks the library
 * whether a configured upload is due. checkCallback.onNeedUpload then passes the returned DTO to
 * startUpload, which turns it into an upload request. Report upload results are shown as toasts
 * posted to the main thread.
 */
package com.coloros.melrelio.common.log

import android.content.Context
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto
import com.coloros.melrelio.common.widget.CancelPrevToast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import res.AppStrings
import tracelog.LoggerOptions
import tracelog.TraceLogger
import traceupload.TraceCallbacks
import traceupload.UploadResponse

class LoggerManger private constructor(val context: Context) {

    private var mLogger: TraceLogger? = null

    companion object {
        private const val TAG = "LoggerManger"

        /**
         * Volatile together with the second null check inside synchronized means only one instance
         * is ever built. Later calls ignore their context argument.
         */
        @Volatile
        private var instance: LoggerManger? = null

        @JvmStatic
        fun getInstance(context: Context): LoggerManger {
            return instance ?: synchronized(this) {
                // Only the application context is kept, so an Activity passed in is not retained
                // by the singleton.
                instance ?: LoggerManger(context.applicationContext).also { instance = it }
            }
        }
    }

    private val reportUploadListener = object : TraceCallbacks.ReportUploadListener {

        override fun onReporterSuccess(response: UploadResponse?) {
            AppLog.i(
                TAG,
                "report upload success: statusCode = ${response?.statusCode} message = ${response?.message}"
            )
            // Launched on Dispatchers.Main so the toast is shown from the main thread, whichever
            // thread invokes this callback.
            GlobalScope.launch(Dispatchers.Main) {
                CancelPrevToast.showToastRes(context, AppStrings.report_upload_success)
            }
        }

        override fun onReporterFailed(errorMsg: String?, reportBody: TraceCallbacks.ReportBody?) {
            AppLog.i(
                TAG,
                "report upload failed: errorMsg = $errorMsg reportBody = [business = $reportBody]"
            )
            GlobalScope.launch(Dispatchers.Main) {
                CancelPrevToast.showToastRes(context, AppStrings.report_upload_failed)
            }
        }
    }

    private val checkCallback = object : TraceCallbacks.CheckUploadCallback {

        override fun onNeedUpload(dto: UserTraceConfigDto?) {
            AppLog.i(TAG, "check upload ok, need upload configDto = $dto")
            startUpload(dto)
        }

        override fun onNoNeedUpload(s: String?) {
            AppLog.i(TAG, "check upload ok, not need upload. msg = $s")
        }
    }

    private val checkListener = UploadCheckListener()

    private fun startUpload(dto: UserTraceConfigDto?) {
        if (dto != null) {
            // Only a force value of exactly 1 includes the report in the upload; any other value
            // leaves it out.
            val includeReport = dto.force == 1
            val task = dto.traceId.toString()
            val startTime = dto.beginTime
            val endTime = dto.endTime
            // The elvis branch logs when mLogger is null, for example when a check callback
            // arrives before initLogger.
            mLogger?.upload("melrelio", task, startTime, endTime, includeReport, "")
                ?: AppLog.i(TAG, "start upload in checking! mLogger == null")
        } else {
            AppLog.i(TAG, "start upload in checking failed! traceDto = null")
        }
    }

    /**
     * 初始化
     *
     *
     * checkUpload之前调用
     */
    fun initLogger(openIdProvider: LoggerOptions.OpenIdProvider) {
        // The null guard makes repeated calls no-ops, so an openIdProvider passed after the first
        // successful call is ignored.
        if (null == mLogger) {
            val cacheDir = context.cacheDir.absolutePath
            // Both directories sit under the app cache dir, for example cacheDir/instance and
            // cacheDir/log.
            val instanceDir = context.cacheDir.absolutePath + File.separator + "instance"
            val logDir = "$cacheDir${File.separator}log"
            mLogger = TraceLogger.builder()
                .setHttpDelegate(DefaultHttpDelegate())
                .setInstancePath(instanceDir)
                .setNamePrefix("family_guard")
                .setLogPath(logDir)
                .setLogLevel(5)
                .setConsoleLevel(1)
                .setKeepDays(1)
                .setPackageName(context.packageName)
                .setOpenIdProvider(openIdProvider)
                .build(context)
            // The listeners are attached once, right after the build, so they are in place before
            // checkUpload can be called.
            mLogger?.setReportUploadListener(reportUploadListener)
            mLogger?.setCheckResultListener(checkListener)
        }
    }

    /**
     * 检查是否需要由配置触发的日志上传
     *
     */
    fun checkUpload() {
        mLogger?.checkUpload("melrelio", "", checkCallback)
            ?: AppLog.i(TAG, "start check upload mLogger == null")
        // This line runs even when mLogger is null, right after the null message above.
        AppLog.i(TAG, "start check upload!")
    }

    fun flush() {
        mLogger?.flush(true) ?: AppLog.i(TAG, "flush failed! mLogger = null")
    }

    /**
     * 用户触发的日志上传
     */
    fun uploadLog() {
        val endTime = System.currentTimeMillis()
        // 2 * 24 * 3600 evaluates to 172800 as an Int, and multiplying by 1000L gives 172,800,000
        // ms as a Long. The upload window therefore covers the last two days up to now.
        val beginTime = endTime - 2 * 24 * 3600 * 1000L
        mLogger?.userUpload(
            "melrelio", "com.coloros.melrelio", beginTime, endTime,
            false, "",
            "YOUR_APP_ID", "use_report_logs", "YOUR_APP_SECRET"
        ) ?: AppLog.i(TAG, "user upload the log mLogger = null")
        AppLog.i(TAG, "user upload the log")
    }

    /**
     * Returns null until initLogger has built the logger.
     */
    fun getLogger(): TraceLogger? {
        return mLogger
    }
}
