/*
 * Fetches the account token in the background and, when the response code is 0, saves the
 * authorized flag, the token and the code. The save step is started as a new coroutine from inside
 * the token callback.
 */
package com.coloros.melrelio.account.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.preferences.PreferenceKeys
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.heytap.msp.sdk.AccountSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MemberAuthViewModel : ViewModel() {
    companion object {
        private const val TAG = "MemberAuthViewModel"
    }

    /**
     * Fetches the account token; on success marks the account as authorized and stores the token.
     */
    fun acquireAccountToken() {
        // Only the getToken call runs on the IO dispatcher; its callback can run later, on
        // whatever thread the SDK uses.
        viewModelScope.launch(Dispatchers.IO) {
            AccountSdk.getToken { getTokenResponse ->
                getTokenResponse?.apply {
                    AppLog.d(TAG, "getToken code: $code token empty:${response.token.isNullOrEmpty()}")
                    // A non-zero code, or a null response, only gets logged. A null token is saved
                    // as an empty string. Because the save is started in viewModelScope, it does
                    // not run if the view model was cleared before the callback arrived.
                    if (code == 0) {
                        viewModelScope.launch(Dispatchers.IO) {
                            getDataStore().saveData(PreferenceKeys.accountAuthedKey, true)
                            SingletonRepository.getInstance().saveUserToken(response.token ?: "")
                            SingletonRepository.getInstance().saveTokenValid(code)
                        }
                    }
                }
            }
        }
    }
}
