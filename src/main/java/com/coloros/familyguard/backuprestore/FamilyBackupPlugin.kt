/*
 * Backs up family data as a plugin whose lifecycle is driven by the backup SDK host. onCreate
 * stores the engine config, onPrepare loads the data into familyBackupInfo and reports its count,
 * and onBackup writes that data to a file under the backup root and pushes progress. onDestroy
 * reports the final result code with the same counts. The calls must arrive in that order:
 * onBackup needs the config from onCreate and writes nothing unless onPrepare loaded a positive
 * count.
 */
package com.coloros.familyguard.backuprestore

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.BackupPlugin
import com.oplus.backup.sdk.host.listener.ProgressHelper
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.backuprestore.BackupFilePath
import com.coloros.melrelio.backuprestore.FamilyBackupHelper
import com.coloros.melrelio.backuprestore.FamilyBackupInfo
import java.io.FileOutputStream

class FamilyBackupPlugin : BackupPlugin() {
    /**
     * Set in onCreate; onBackup dereferences it with !!, so onCreate must run first.
     */
    private var backupConfig: BREngineConfig? = null
    /**
     * Holds the value returned by writeBackupState, and stays 0 when nothing was written.
     */
    private var completeCount = 0
    private var familyBackupInfo: FamilyBackupInfo? = null
    /**
     * Set only by onCancel and read only by onDestroy; onBackup does not check it.
     */
    private var isCancel = false
    /**
     * Starts true and becomes false only when onBackup gets no file descriptor.
     */
    private var backupSuccess = true

    override fun onBackup(extras: Bundle?) {
        val backupPath = backupConfig!!.backupRootPath + BackupFilePath.path
        AppLog.d(TAG, "onBackup backupPath = $backupPath")
        // With no prepared data or a count of 0, nothing is written, but the zero counts are still
        // sent as progress.
        if (familyBackupInfo != null && familyBackupInfo!!.backupCount > 0) {
            val fd = getFileDescriptor(backupPath)
            if (fd != null) {
                completeCount = FamilyBackupHelper.writeBackupState(
                    FileOutputStream(fd),
                    familyBackupInfo!!
                )
                AppLog.d(TAG, "onBackup completeCount = $completeCount")
            } else {
                AppLog.e(TAG, "onBackup fileDescriptor is null")
                backupSuccess = false
            }
        }
        val result = Bundle()
        val familyBackupInfo = this.familyBackupInfo
        ProgressHelper.putMaxCount(result, familyBackupInfo?.backupCount ?: 0)
        ProgressHelper.putCompletedCount(result, completeCount)
        pluginHandler.updateProgress(result)
    }

    override fun onCancel(extras: Bundle?) {
        AppLog.d(TAG, "onCancel")
        isCancel = true
    }

    override fun onCreate(context: Context?, handler: BRPluginHandler?, backupConfig: BREngineConfig?) {
        super.onCreate(context, handler, backupConfig)
        this.backupConfig = backupConfig
        AppLog.d(TAG, "onCreate")
    }

    override fun onDestroy(extras: Bundle?): Bundle? {
        val result = Bundle()
        // Cancellation outranks failure. Example: a missing descriptor followed by a cancel
        // reports 3, not 2.
        ProgressHelper.putBRResult(
            result,
            if (isCancel) 3
            else if (backupSuccess) 1
            else 2
        )
        val familyBackupInfo = this.familyBackupInfo
        ProgressHelper.putMaxCount(result, familyBackupInfo?.backupCount ?: 0)
        ProgressHelper.putCompletedCount(result, completeCount)
        AppLog.d(TAG, "onDestroy:$result")
        return result
    }

    override fun onPrepare(extras: Bundle?): Bundle? {
        val result = Bundle()
        // Stored in the field so that onBackup and onDestroy use this same snapshot; the count is
        // put under the raw "max_count" key, not through ProgressHelper.
        familyBackupInfo = FamilyBackupHelper.getBackupData()
        result.putInt("max_count", familyBackupInfo?.backupCount ?: 0)
        AppLog.d(TAG, "onPrepare: $result")
        return result
    }

    override fun onPreview(extras: Bundle?): Bundle? {
        val result = Bundle()
        // Fresh data is loaded into a local and not stored, so preview does not affect a later
        // backup.
        val familyBackupInfo = FamilyBackupHelper.getBackupData()
        ProgressHelper.putMaxCount(result, familyBackupInfo.backupCount)
        // The size is the character length of the Gson JSON string. Example: JSON of 120
        // characters reports 120.
        ProgressHelper.putPreviewDataSize(result, Gson().toJson(familyBackupInfo).length)
        AppLog.d(TAG, "onPreview: $result")
        return result
    }

    /**
     * Pause and continue only log; no backup state changes.
     */
    override fun onContinue(extras: Bundle?) {
        AppLog.d(TAG, "onContinue")
    }

    override fun onPause(extras: Bundle?) {
        AppLog.d(TAG, "onPause")
    }

    companion object {
        private const val TAG = "FamilyBackupPlugin"
    }
}
