/*
 * Restores family data as a plugin driven by the backup SDK host. onCreate keeps the handler and
 * engine config, onPrepare reads the saved state from a file under the restore root into
 * familyBackupInfo, and onRestore passes it to RestoreHelper and records how many items came back.
 * onDestroy reports the result code and counts. No failure code is ever sent: read and restore
 * problems are only logged or leave the counts at 0.
 */
package com.coloros.familyguard.backuprestore

import android.content.Context
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.RestorePlugin
import com.oplus.backup.sdk.host.listener.ProgressHelper
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.backuprestore.BackupFilePath
import com.coloros.melrelio.backuprestore.FamilyBackupInfo
import com.coloros.melrelio.backuprestore.RestoreHelper
import java.io.FileInputStream
import java.io.IOException

class FamilyRestorePlugin : RestorePlugin() {
    /**
     * Kept so onRestore can push progress; the safe call means nothing is reported if onCreate has
     * not run.
     */
    private var handler: BRPluginHandler? = null
    private var completeCount = 0
    private var isCancel = false
    private var familyBackupInfo: FamilyBackupInfo? = null
    /**
     * onPrepare dereferences this with !!; a NullPointerException from a missing config is not
     * caught by its IOException handler.
     */
    private var restoreConfig: BREngineConfig? = null

    override fun onCreate(context: Context, brPluginHandler: BRPluginHandler, config: BREngineConfig) {
        super.onCreate(context, brPluginHandler, config)
        handler = brPluginHandler
        restoreConfig = config
        AppLog.d(TAG, "onCreate:")
    }

    override fun onDestroy(extras: Bundle?): Bundle {
        val result = Bundle()
        // Result is 3 only when cancelled and 1 otherwise, even if preparing or restoring failed.
        ProgressHelper.putBRResult(
            result,
            if (isCancel) 3
            else 1
        )
        ProgressHelper.putMaxCount(result, familyBackupInfo?.backupCount ?: 0)
        ProgressHelper.putCompletedCount(result, completeCount)
        AppLog.d(TAG, "onDestroy:$result")
        return result
    }

    override fun onPrepare(extras: Bundle?): Bundle {
        val result = Bundle()
        // A failed open or read is logged and swallowed, leaving familyBackupInfo unchanged (null
        // on a first call), so max_count comes out 0.
        try {
            val restorePath = restoreConfig!!.restoreRootPath + BackupFilePath.path
            val fd = getFileDescriptor(restorePath, ParcelFileDescriptor.MODE_READ_ONLY)
            AppLog.d(TAG, "FamilyRestorePlugin onPrepare restorePath = $restorePath")
            if (fd != null) {
                familyBackupInfo = RestoreHelper.readBackupState(FileInputStream(fd))
            }
            AppLog.d(TAG, "FamilyRestorePlugin onPrepare = $familyBackupInfo")
        } catch (e: IOException) {
            AppLog.e(TAG, "FamilyRestorePlugin ${e.message}", e)
        }

        result.putInt("max_count", familyBackupInfo?.backupCount ?: 0)
        return result
    }

    override fun onRestore(extras: Bundle?) {
        AppLog.d(TAG, "onRestore")
        // familyBackupInfo may still be null here if onPrepare failed or was skipped.
        val count = RestoreHelper.restoreData(familyBackupInfo)
        // Progress is reported only for a positive count, with completed set to backupCount rather
        // than count. Example: backupCount 5 and count 3 send 5 of 5 now, while onDestroy reports
        // 3 of 5.
        if (count > 0) {
            val result = Bundle()
            ProgressHelper.putMaxCount(result, familyBackupInfo?.backupCount ?: 0)
            ProgressHelper.putCompletedCount(result, familyBackupInfo?.backupCount ?: 0)
            handler?.updateProgress(result)
            completeCount = count
        }
    }

    /**
     * Only changes the code reported by onDestroy; onRestore does not check it.
     */
    override fun onCancel(extras: Bundle?) {
        isCancel = true
    }

    override fun onContinue(extras: Bundle?) {
        AppLog.d(TAG, "onContinue")
    }

    override fun onPause(extras: Bundle?) {
        AppLog.d(TAG, "onPause")
    }

    /**
     * Restore offers no preview data.
     */
    override fun onPreview(extras: Bundle?): Bundle? {
        return null
    }

    companion object {
        private const val TAG = "FamilyRestorePlugin"
    }
}
