/*
 * Restores backup data in three steps that must run in order. First, readBackupState parses a JSON
 * stream into a FamilyBackupInfo. Next, restoreData copies selected fields of it into staging keys
 * in the preferences DataStore. Later, syncBackupShowUserNotice reads those staging keys to decide
 * whether the privacy notice must be shown again, then clears them. The DataStore is the only
 * state the steps share.
 */
package com.coloros.melrelio.backuprestore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.observeBoolean
import com.coloros.melrelio.common.extension.observeInt
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.privacy.data.DeclarationRepo
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import app.preferences.PreferenceKeys

private const val TAG = "FamilyRestoreHelper"

object RestoreHelper {

    /**
     * Each access calls getDataStore() again rather than caching the result.
     */
    val dataStore: DataStore<Preferences>
        get() = getDataStore()

    @JvmStatic
    fun readBackupState(stream: InputStream?): FamilyBackupInfo {
        AppLog.d(TAG, "readBackupState start")
        // This default is what is returned when parsing throws JsonSyntaxException or reading
        // throws IOException.
        var backupInfo = FamilyBackupInfo()
        var reader: BufferedReader? = null
        try {
            stream.use {
                val bufferedReader = BufferedReader(InputStreamReader(stream))
                reader = bufferedReader
                val builder = StringBuilder()
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    builder.append(line)
                }
                // Gson returns null for empty input, so an empty stream keeps the default instance
                // instead of returning null.
                backupInfo = Gson().fromJson(builder.toString(), FamilyBackupInfo::class.java) ?: backupInfo
                AppLog.d(TAG, "readBackupState end")
            }
        } catch (e: JsonSyntaxException) {
            AppLog.e(TAG, "read data error.$e")
        } catch (e: IOException) {
            AppLog.e(TAG, "read data error.$e")
        } finally {
            // Close failures are only logged, so they never replace the parsed result.
            try {
                stream?.close()
            } catch (e: IOException) {
                AppLog.e(TAG, "IOException$e")
            }
            try {
                reader?.close()
            } catch (e: IOException) {
                AppLog.e(TAG, "IOException$e")
            }
        }
        return backupInfo
    }

    @JvmStatic
    fun restoreData(backupInfo: FamilyBackupInfo?): Int {
        AppLog.d(TAG, "restoreData $backupInfo")

        // A null backupInfo writes nothing to the DataStore.
        backupInfo?.let {
            // runBlocking holds the calling thread until every saveData call below has finished,
            // so the data is stored by the time the count is returned.
            runBlocking {
                // 更新userId
                val userId = it.userId
                if (userId != null) {
                    val currentUserId = SingletonRepository.getInstance().userEmailLiveData.value
                    val loginFailCode = SingletonRepository.getInstance().loginFailCode.value
                    val currentToken = SingletonRepository.getInstance().userToken.value
                    // The backed-up userId is staged only when no account is active on the device,
                    // meaning there is no email, no token and loginFailCode is -1. In every other
                    // case an empty string overwrites any value staged earlier.
                    if (currentUserId.isNullOrEmpty() && currentToken.isNullOrEmpty() && loginFailCode == -1) {
                        AppLog.d(TAG,"restoreData have userId")
                        dataStore.saveData(PreferenceKeys.backupUserIdKey, userId)
                    } else {
                        dataStore.saveData(PreferenceKeys.backupUserIdKey, "")
                    }
                } else {
                    dataStore.saveData(PreferenceKeys.backupUserIdKey, "")
                }
                // 更新UserNotice
                val isShowUserNotice = it.isShowUserNotice
                if (isShowUserNotice != null) {
                    dataStore.saveData(PreferenceKeys.backupIsShowNoticeKey, isShowUserNotice)
                } else {
                    dataStore.saveData(PreferenceKeys.backupIsShowNoticeKey, false)
                }
                // 备份时隐私声明的版本
                val noticeVersion = it.userAgreementVersion
                // A missing or empty version is stored as 0, and a value such as "4" is stored as
                // 4.
                if (noticeVersion.isNullOrEmpty()) {
                    dataStore.saveData(PreferenceKeys.backupNoticeVersionKey, 0)
                } else {
                    dataStore.saveData(PreferenceKeys.backupNoticeVersionKey, noticeVersion.toInt())
                }

                // 记录备份时的应用版本
                val appVersionCode = it.appVersionCode
                dataStore.saveData(PreferenceKeys.backupAppVersionCodeKey, appVersionCode)
            }
        }

        // Returns 0 when backupInfo is null.
        return backupInfo?.backupCount ?: 0
    }

    @JvmStatic
    suspend fun syncBackupShowUserNotice(): Unit = withContext(Dispatchers.Default) {
        val declarationRepo = DeclarationRepo()
        // 从备份中读取是否显示了隐私弹窗
        val backupIsShowNotice = dataStore.observeBoolean(PreferenceKeys.backupIsShowNoticeKey).first()
        // 备份中未显示隐私弹窗, 则不处理
        if (backupIsShowNotice.not()) {
            AppLog.d(
                TAG,
                "syncBackupShowUserNotice: backupIsShowNotice is false, do nothing"
            )
            // Returning here skips the reset at the end, so the staged version values are left in
            // place.
            return@withContext
        }

        // 备份时隐私声明的版本
        val backupNoticeVersion = dataStore.observeInt(PreferenceKeys.backupNoticeVersionKey).first()
        // 备份时的应用版本号
        val backupAppVersion = dataStore.observeInt(PreferenceKeys.backupAppVersionCodeKey).first()

        // 当前APP是否显示过隐私弹窗
        val newAppIsShowNotice = declarationRepo.getShowUserNotice().first()

        AppLog.d(
            TAG,
            "syncBackupShowUserNotice: backupIsShowNotice = $backupIsShowNotice, newAppIsShowNotice = $newAppIsShowNotice, backupNoticeVersion = $backupNoticeVersion, " +
                "backupAppVersion = $backupAppVersion"
        )

        // 当前APP未显示过隐私弹窗, 且备份时隐私声明版本为4、应用版本号不大于16004001时, 设置为需要显示隐私弹窗
        when {
            // The branches are checked in order. For example, with the notice not yet shown in the
            // current app, a backup version of 4 and an app version of 16004000, control reaches
            // else and the flag is set to true. With an app version of 16004002, the third branch
            // matches and nothing changes.
            newAppIsShowNotice -> {
                // 已经显示过隐私弹窗了, 则不处理
            }
            backupNoticeVersion != 4 -> {
                // 隐私声明版本不为4, 不处理
            }
            backupAppVersion > 16004001 -> {
                // 应用版本号大于16004001, 不处理
            }
            else -> {
                declarationRepo.setShowUserNotice(true)
                AppLog.d(TAG, "syncBackupShowUserNotice: set is show user notice true")
            }
        }

        // 完成操作后重置备份状态标记
        dataStore.saveData(PreferenceKeys.backupIsShowNoticeKey, false)
        // These values are reset on every path that reaches this point, so a later call finds the
        // notice flag false and returns early.
        dataStore.saveData(PreferenceKeys.backupNoticeVersionKey, 0)
        dataStore.saveData(PreferenceKeys.backupAppVersionCodeKey, 0)
    }
}
