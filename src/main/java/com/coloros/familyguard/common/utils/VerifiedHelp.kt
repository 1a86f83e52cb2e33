/*
 * Runs an account verification through AccountVerifyAgent and, unless the user cancels, uses the
 * returned ticket to make an adult member quit the family. It also fetches the user's real-name
 * age separately. init must run first, because it loads the credentials that startVerify hands to
 * the SDK and that the result handler needs before it will call quitFamily. Results go out through
 * three LiveData fields and the ResponseCallback stored by the latest startVerify.
 */
package com.coloros.familyguard.common.utils

import com.coloros.melrelio.common.utils.ApkInfoHelper
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import familygroup.api.FamilyMemberApi
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.account.entity.AdultQuitFamilyParams
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.EnvironmentSwitch
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.opensdk.AccountVerifyAgent
import com.platform.usercenter.tools.env.EnvConstantManager
import com.platform.usercenter.tools.env.IEnvConstant
import com.platform.usercenter.tools.handler.WeakHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

class VerifiedHelp(val memberService: FamilyMemberApi) {


    // 业务 Key
    private var bizKey: String? = null

    //业务秘钥
    private var bizSecret: String? = null

    //业务id
    private var businessId: String? = null

    private var appId: String? = null

    /**
     * Guards init, so credentials and the environment constant are installed at most once per
     * instance.
     */
    private var initialized = false

    private var callback: ResponseCallback? = null

    /**
     * Gets the parsed age, or -1 for response code 2005004 and -2 for any other failed response.
     */
    val ageLiveData = MutableLiveData<Int>()

    val errorLiveData = MutableLiveData<BaseResponse<Any>>()

    val quitResultLiveData = MutableLiveData<BaseResponse<Any>>()

    /**
     * Built on the main looper. The message bundle carries a JSON string whose code and ticket
     * fields decide which path runs.
     */
    private val verifyHandler = object : WeakHandler<VerifiedHelp>(Looper.getMainLooper(), this) {

        override fun handleMessage(msg: Message?, target: VerifiedHelp) {
            val bundleData = msg?.data
            val data = bundleData?.getString("KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT")
            AppLog.d("VerifiedModel", "AccountVerifyAgent data: $data")
            val verifyResultJO = JSONObject(data)
            val verifyResultCode = getJsonString(verifyResultJO, "code")
            // A cancel result reports BaseResponse(-1, "") without calling the server. A missing
            // code reads as an empty string and takes the quit path.
            if ("VERIFY_RESULT_CODE_CANCEL" == verifyResultCode) {
                val resultBean = BaseResponse<Any>(-1, "")
                quitResultLiveData.postValue(resultBean)
                callback?.onResult(resultBean)
            } else {
                val appId = appId
                val businessId = businessId
                // Only init sets appId and businessId, so without init a non-cancel result does
                // nothing and no callback fires.
                if (appId != null && businessId != null) {
                    val validateTicket = getJsonString(verifyResultJO, "ticket")
                    quitFamily(validateTicket, appId, businessId)
                }
            }
        }
    }

    private fun loadRealNameInfo() {
        AppLog.i("VerifiedModel", "getRealNameInfoByUseId")
        GlobalScope.launch(CoroutineExceptionHandler { _, e -> AppLog.e("VerifiedModel", "getRealNameInfo: $e") }) {
            // A missing body ends the coroutine silently. Exceptions from the call or from JSON
            // parsing reach the exception handler and are only logged.
            val responseResult = memberService.realNameInfo().body() ?: return@launch
            if (responseResult.isSuccess()) {
                // data is turned into text and parsed as JSON, so it must serialize to an object
                // with an integer age field.
                val ageData = JSONObject("${responseResult.data}")
                val age = ageData.getInt("age")
                AppLog.i("VerifiedModel", "post a g e")
                ageLiveData.postValue(age)
            } else if (responseResult.code == 2005004) {
                AppLog.i("VerifiedModel", "post AGE_RESULT_CODE_UN_VERIFY")
                errorLiveData.postValue(responseResult)
                ageLiveData.postValue(-1)
            } else {
                AppLog.i("VerifiedModel", "post AGE_RESULT_CODE_ERROR")
                errorLiveData.postValue(responseResult)
                ageLiveData.postValue(-2)
            }
        }
    }

    /**
     * Returns an empty string when the key is absent or reading fails, so callers never get an
     * exception.
     */
    private fun getJsonString(jsonObject: JSONObject, key: String): String {
        var value = ""
        try {
            if (jsonObject.has(key)) {
                value = jsonObject.getString(key).toString()
            } else {
                AppLog.d("VerifiedModel", "doesn't have $key")
            }
        } catch (e: Exception) {
            AppLog.e("VerifiedModel", "jsonGetString: $e")
        }
        return value
    }

    private fun quitFamily(validateTicket: String, appId: String, businessId: String) {
        AppLog.i("VerifiedModel", "adultQuitFamily")
        val familyId = SingletonRepository.getInstance().lastLoginTime
        GlobalScope.launch {
            // If the lastLoginTime LiveData has no value yet, the coroutine stops without posting
            // anything or calling the callback.
            val familyIdValue = familyId.value ?: return@launch
            val callResponse: Response<BaseResponse<Any>> = try {
                memberService
                    .adultQuitFamily(AdultQuitFamilyParams(familyIdValue, validateTicket, appId, businessId))
            } catch (e: Exception) {
                AppLog.e("VerifiedModel", "adultQuitFamily: $e")
                // A thrown call reports null to both the LiveData and the callback.
                quitResultLiveData.postValue(null)
                callback?.onResult(null)
                return@launch
            }
            if (callResponse.isSuccessful) {
                val response = callResponse.body()
                // Only an HTTP success whose body has code 0 resets the sync time to 0 and posts 5
                // to guardianCount. The body is reported either way, and Retrofit gives null for
                // HTTP errors.
                if (response != null && response.code == 0) {
                    SingletonRepository.getInstance().saveSyncTime(0L)
                    SingletonRepository.getInstance().guardianCount.postValue(5)
                }
            }
            quitResultLiveData.postValue(callResponse.body())
            callback?.onResult(callResponse.body())
        }
    }

    fun init(application: Application) {
        if (initialized) {
            return
        }

        val isRelease = EnvironmentSwitch.isReleaseEnvironment()

        val appSecretInfo = ApkInfoHelper.getAppCredentials(application, isRelease)
        bizKey = appSecretInfo.appKey
        bizSecret = appSecretInfo.appSecret
        businessId = appSecretInfo.businessId
        appId = appSecretInfo.appId

        EnvConstantManager.getInstance().setInstall(EnvConstant())

        initialized = true
    }

    fun startVerify(activity: Activity, responseCallback: ResponseCallback? = null) {
        // The bizKey, bizSecret, businessId and appId values passed here stay null unless init has
        // run.
        val verifyParam = VerifyBusinessParamConfig.Builder()
                .addUserToken(SingletonRepository.getInstance().userToken.value.toString())
                .bizk(bizKey)
                .bizs(bizSecret)
                .businessId(businessId)
                .appId(appId)
                .create()

        AccountVerifyAgent.startOperateVerify(activity, verifyParam, verifyHandler)
        callback = responseCallback
    }

    fun requestRealNameInfo() {
        loadRealNameInfo()
    }

    /**
     * Installed into EnvConstantManager by init. DEBUG is always false, and ENV is 0 in the
     * release environment and 1 otherwise, checked again on each call.
     */
    class EnvConstant : IEnvConstant {
        override fun DEBUG(): Boolean {
            return false
        }

        override fun ENV(): Int {
            return if (EnvironmentSwitch.isReleaseEnvironment()) {
                0
            } else {
                1
            }
        }
    }

    interface ResponseCallback {
        fun onResult(response: BaseResponse<Any>?)
    }

    companion object


}
