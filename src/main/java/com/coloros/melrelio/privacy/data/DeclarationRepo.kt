/*
 * Tracks whether the user has accepted the privacy notice and which agreement version they
 * accepted, kept as a boolean and an int in a DataStore and exposed as flows. Reads combine both
 * keys and may raise the stored version to the current one; writes set, upgrade or reset both
 * keys.
 */
package com.coloros.melrelio.privacy.data

import app.preferences.PreferenceKeys
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.observeBoolean
import com.coloros.melrelio.common.extension.observeInt
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class DeclarationRepo {
    companion object {
        private const val TAG = "DeclarationRepo"
        /**
         * Current agreement version; any stored version below it counts as outdated.
         */
        private const val USER_AGREEMENT_NEW_VERSION = 4
    }

    suspend fun getShowUserNotice(): Flow<Boolean> = withContext(Dispatchers.IO) {
        val showUserNoticeFlow = dataStore.observeBoolean(PreferenceKeys.showUserNoticeKey)
        val userAgreementVersionFlow = dataStore.observeInt(PreferenceKeys.userAgreementVersionKey, 0)

        showUserNoticeFlow.combine(userAgreementVersionFlow) { isShowUserNotice, oldVersion ->
            AppLog.d(
                TAG, "getShowUserNotice: family_user_agree_ver newVersion:" +
                    " $USER_AGREEMENT_NEW_VERSION, oldVersion: $oldVersion, isShowUserNotice: $isShowUserNotice"
            )
            // Prior acceptance with an older version, e.g. flag true and stored version 2: when
            // OsUtils.isAboveOs131() is true this emission is false, otherwise the version is
            // raised to 4 and acceptance stands.
            if ((isShowUserNotice || oldVersion > 0) && oldVersion < USER_AGREEMENT_NEW_VERSION) {
                if (OsUtils.isAboveOs131()) {
                    return@combine false
                }
                dataStore.saveData(PreferenceKeys.userAgreementVersionKey, USER_AGREEMENT_NEW_VERSION)
            }
            // Accepted if the flag is set or any version was ever stored, even with the flag
            // false.
            isShowUserNotice || oldVersion > 0
        }
    }

    suspend fun setShowUserNotice(enable: Boolean) = withContext(Dispatchers.IO) {
        dataStore.saveData(PreferenceKeys.showUserNoticeKey, enable)
        // The version is recorded only when OsUtils.isSupported() holds, even if enable is false.
        if (OsUtils.isSupported()) {
            dataStore.saveData(PreferenceKeys.userAgreementVersionKey, USER_AGREEMENT_NEW_VERSION)
        }
    }

    suspend fun getPrivacyUpdateAgreementFlow(): Flow<Boolean> = withContext(Dispatchers.IO) {
        // Emits true while the stored version is below 4, including the default 0 when nothing is
        // stored.
        dataStore.observeInt(PreferenceKeys.userAgreementVersionKey, 0).map { it < USER_AGREEMENT_NEW_VERSION }
    }

    suspend fun savePrivacyUpdateAgreement() = withContext(Dispatchers.IO) {
        // 保存弹窗配置
        dataStore.saveData(PreferenceKeys.showUserNoticeKey, true)
        dataStore.saveData(PreferenceKeys.userAgreementVersionKey, USER_AGREEMENT_NEW_VERSION)
    }

    /**
     * 清除隐私协议确认记录
     */
    suspend fun clearPrivacyAgreement() {
        dataStore.saveData(PreferenceKeys.showUserNoticeKey, false)
        dataStore.saveData(PreferenceKeys.userAgreementVersionKey, 0)
    }
}
