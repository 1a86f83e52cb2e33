/*
 * Decides whether the privacy policy counts as accepted by reading two DataStore preferences: the
 * show-user-notice flag and the user agreement version. A true flag or a version above 0 counts as
 * accepted. A missing version reads as 0, so with the flag false the result is false.
 */
package com.coloros.melrelio.common.utils

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.preferences.PreferenceKeys
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readBooleanSync
import com.coloros.melrelio.common.extension.readIntSync
import com.coloros.melrelio.common.log.AppLog

object PrivacyUtils {
    @JvmStatic
    fun checkPrivacyPolicy(): Boolean {
        val store: DataStore<Preferences> = getDataStore()
        val showUserNotice = store.readBooleanSync(PreferenceKeys.instance.showUserNoticeKey)
        val agreementVersion = getDataStore().readIntSync(PreferenceKeys.instance.userAgreementVersionKey, 0)
        AppLog.i("PrivacyUtils", "checkPrivacyPolicy $showUserNotice $agreementVersion")
        return showUserNotice || agreementVersion > 0
    }
}
