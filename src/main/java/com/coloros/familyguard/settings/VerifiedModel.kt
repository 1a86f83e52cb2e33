/*
 * Holds the LiveData that VerifiedActivity observes and fills it from two sources: a coroutine
 * call to AccountDataSource.updateMemberInfo feeds verifyResult, and a VerifiedHelp callback feeds
 * exitResult. postValue is used for both, so either can deliver from any thread.
 */
package com.coloros.familyguard.settings

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.VerifiedHelp
import kotlinx.coroutines.launch

class VerifiedModel(
    application: Application,
    private val memberRepository: AccountDataSource,
    val verifiedHelp: VerifiedHelp
) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "VerifiedModel"
    }
    val verifyResult = MutableLiveData<BaseResponse<Any>>()
    val exitResult = MutableLiveData<BaseResponse<Any>>()

    fun startVerification(activity: Activity) {
        // The helper is initialised with the application before startVerify on each call.
        verifiedHelp.init(activity.application)

        verifiedHelp.startVerify(activity, object : VerifiedHelp.ResponseCallback {
            override fun onResult(response: BaseResponse<Any>?) {
                // A null response is dropped, so in that case the activity receives nothing on
                // exitResult.
                response?.let { exitResult.postValue(it) }
            }
        })
    }

    fun requestRealNameVerify(userRealName: String, userIdNumber: String) {
        AppLog.i2(TAG, "requestRealNameVerify")
        // Runs in viewModelScope, so the call is cancelled if the model is cleared before it
        // returns.
        viewModelScope.launch {
            val result = memberRepository.updateMemberInfo(userRealName, userIdNumber, "OPPO")
            verifyResult.postValue(result)
        }
    }

    fun onVerifySuccess() {
        verifiedHelp.requestRealNameInfo()
    }
}
