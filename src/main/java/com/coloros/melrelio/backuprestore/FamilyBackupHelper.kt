/*
 * Builds a snapshot of the family backup state and writes it as JSON to a stream supplied by the
 * caller. getBackupData reads the user-notice flag and agreement version from the DataStore and
 * the login state from SingletonRepository, then fills a FamilyBackupInfo and sets its
 * backupCount. writeBackupState serializes that object with Gson and returns its computed entry
 * count.
 */
package com.coloros.melrelio.backuprestore

import androidx.annotation.VisibleForTesting
import app.preferences.PreferenceKeys
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readBooleanSync
import com.coloros.melrelio.common.extension.readIntSync
import com.coloros.melrelio.common.log.AppLog
import com.google.gson.Gson
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter

/**
 * 备份与恢复帮助类
 */
object FamilyBackupHelper {

    /**
     * 获取备份信息
     */
    @JvmStatic
    fun getBackupData(): FamilyBackupInfo {
        val familyBackupInfo = FamilyBackupInfo()

        // A fixed positive value, so both the appVersionCode > 0 branch below and the matching
        // count in computeBackupCount apply.
        familyBackupInfo.appVersionCode = 16004001
        val isShowUserNotice = isShowUserNotice()
        val userAgreementVersion = getUserAgreementVersion()
        // These login values are the current LiveData values and may be null. The log records the
        // user id and token only as null checks, not their contents.
        val userId = SingletonRepository.getInstance().userEmailLiveData.value
        val loginFailCode = SingletonRepository.getInstance().loginFailCode.value
        val userToken = SingletonRepository.getInstance().userToken.value
        AppLog.d(
            "FamilyBackupHelper",
            "getBackupData: isShowUserNotice = $isShowUserNotice, userAgreementVersion = $userAgreementVersion, userId = ${userId == null}, " +
                    "loginFailCode = $loginFailCode, userToken = ${userToken == null}"
        )
        if (isShowUserNotice) {
            familyBackupInfo.isShowUserNotice = true
            familyBackupInfo.userAgreementVersion = userAgreementVersion.toString()
            familyBackupInfo.backupCount = familyBackupInfo.backupCount + 1
            // The user id is stored only for a full login: a non-empty id, loginFailCode exactly 0
            // and a non-empty token. A null loginFailCode fails this check.
            if (!userId.isNullOrEmpty() && loginFailCode == 0 && !userToken.isNullOrEmpty()) {
                familyBackupInfo.backupCount = familyBackupInfo.backupCount + 1
                familyBackupInfo.userId = userId
            }
        } else if (familyBackupInfo.appVersionCode > 0) {
            familyBackupInfo.backupCount = familyBackupInfo.backupCount + 1
        }
        // Replaces the running tally with the number of filled fields. For example, with the
        // notice shown and the user logged in, userId, notice, version, appVersionCode and a
        // positive backupCount give 5. With the notice not shown, the result is 2.
        familyBackupInfo.backupCount = familyBackupInfo.computeBackupCount()
        AppLog.d("FamilyBackupHelper", "getBackupData $familyBackupInfo")

        return familyBackupInfo
    }

    /**
     * 备份数据
     */
    @JvmStatic
    fun writeBackupState(fileOutputStream: OutputStream, data: FamilyBackupInfo): Int {
        var writer: OutputStreamWriter? = null
        var backupCount = 0

        try {
            AppLog.d("FamilyBackupHelper", "writeBackupState start")
            val json = Gson().toJson(data)
            writer = OutputStreamWriter(fileOutputStream)
            writer.write(json)
            writer.flush()
            // Reached only after a successful write and flush. An IOException before this point
            // leaves the result at 0.
            backupCount = data.computeBackupCount()

            AppLog.d("FamilyBackupHelper", "writeBackupState success")
        } catch (e: IOException) {
            AppLog.e("FamilyBackupHelper", "writeBackupState IOException$e")
        } finally {
            // The finally block closes the caller's stream in every case, so callers must not use
            // it afterwards.
            try {
                fileOutputStream.close()
            } catch (e: IOException) {
                AppLog.e("FamilyBackupHelper", "IOException$e")
            }

            writer?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    AppLog.e("FamilyBackupHelper", "IOException$e")
                }
            }

            AppLog.d("FamilyBackupHelper", "writeBackupState end")
        }

        return backupCount
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isShowUserNotice(): Boolean {
        return getDataStore().readBooleanSync(PreferenceKeys.showUserNoticeKey)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getUserAgreementVersion(): Int {
        return readIntSync(getDataStore(), PreferenceKeys.userAgreementVersionKey, 0)
    }
}
