/*
 * Serves the call_biometric_task web method, where each call's type field selects one of several
 * actions: a status query, showing or hiding the page, or a biometric or lock-screen prompt.
 * Prompt results come from a BiometricFragmentActivityObserver, observed with the activity as
 * lifecycle owner. entryAndSendSucData turns a success into an encrypted random code plus a Base64
 * IV. createFailAuthData turns a failure into a code and message. Every reply, failures included,
 * goes through invokeSuccess, so the page tells outcomes apart by the code field. The decor view
 * is hidden while a prompt is up and made visible again on failure or from the error dialog.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import android.app.Activity
import android.os.Build
import android.util.Base64
import android.view.View
import androidx.biometric.BiometricManager
import com.heytap.nearx.uikit.widget.dialog.NearAlertDialog
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.platform.usercenter.BaseApp
import com.platform.usercenter.ac.biometric.data.BiometricEncryptData
import com.platform.usercenter.ac.biometric.data.BiometricVerificationFailed
import com.platform.usercenter.ac.biometric.data.BiometricVerificationSuccess
import com.platform.usercenter.ac.biometric.data.PromptInfo
import com.platform.usercenter.ac.biometric.observer.BiometricFragmentActivityObserver
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.biometric.BiometricResult
import com.platform.usercenter.sdk.verifysystembasic.webview.VerifySysWebExtConstant
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.UCOSVersionUtil
import com.platform.usercenter.tools.security.AESUtilTest
import com.platform.usercenter.uws.core.IUwsFragmentInterface
import com.platform.usercenter.uws.core.UwsBaseExecutor
import com.platform.usercenter.uws.data.annotation.UwsSecurityExecutor
import java.security.SecureRandom
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "BiometricExecutor"

/**
 * Codes compared with errCode; 7, 10 and 13 match the androidx BiometricPrompt codes for lockout,
 * user cancel and negative button.
 */
const val ERROR_LOCKOUT = 7
const val ERROR_NEGATIVE_BUTTON = 13
const val ERROR_CANCEL_BUTTON = 10
const val ERROR_DIY_AUTH_FAILED = -1005
private val ERROR_BIOMETRIC_OTHER = -1001

/**
 * JSON field names of the replies sent back to the page.
 */
private const val KEY_BIOMETRIC_AUTH = "encrypted"          //生物加密信息
private const val KEY_BIOMETRIC_DATA = "iv"                 //初始向量（iv）

private const val KEY_BIOMETRIC_CODE = "code"               //返回状态码
private const val KEY_BIOMETRIC_MSG = "msg"                 //返回信息
private const val KEY_BIOMETRIC_ERROR = "biometric_error"   //错误
private const val KEY_BIOMETRIC_DEVICEID = "deviceId"       //设备ID
private const val KEY_BIOMETRIC_STATUS = "biometricStatus"      //生物解锁开启状态
private const val KEY_LOCKSCREEN_STATUS = "lockScreenStatus"    //手机锁屏状态（是否设置）
private const val KEY_SHOW_WEBVIEW = "show_webview"         //显示webview
private const val KEY_HIDE_WEBVIEW = "hide_webview"         //隐藏webview


/**
 * Values of the request's type field that start a prompt; the other handled values are
 * KEY_BIOMETRIC_INFO, KEY_SHOW_WEBVIEW and KEY_HIDE_WEBVIEW.
 */
private const val START_BIOMETRIC_AUTHENTICATE = "startBiometricAuthenticate"          //开始生物识别验证
private const val START_DEVICE_CREDENTIAL_AUTHENTICATE = "startDeviceCredentialAuthenticate"          //开始系统锁屏验证
private const val KEY_BIOMETRIC_INFO = "biometric_info"
private const val KEY_TYPE = "type"
private const val KEY_SDK_VERSION = "validateSdkVersion"

/**
 * Length in bytes of the random IV made on the lock-screen path below Android R.
 */
private const val IV_SURPPORT_LOCK_SCREEN_LENGTH = 16
/**
 * Top-level, so one slot is shared by every BiometricExecutor in the process; entryAndSendSucData
 * overwrites it with the latest encryptData result and reads the IV from it.
 */
private var biometricEncryptData:BiometricEncryptData? = null

/**
 * 生物加密WEB交互层。
 *
 */
@JsApi(method = VerifySysWebExtConstant.CALL_BIOMETRIC_TASK, product = VerifySysWebExtConstant.PRODUCT)
@UwsSecurityExecutor(score = 60, permissionType = 3)
class BiometricExecutor : UwsBaseExecutor() {

    /**
     * Dispatches on the request's type field. A null jsApiObject gives a null json and a null
     * type. That, a missing type or any unknown type matches no branch, so nothing happens and the
     * callback is never called.
     */
    override fun executeDate(fragment: IUwsFragmentInterface, jsApiObject: JsApiObject?, callback: IJsApiCallback?) {
        // Worked: OS version code 11 gets Theme_MaterialComponents, 14 gets AppBaseTheme, 16 or
        // above keeps the activity's theme; this runs for every request, before the type is read.
        if(UCOSVersionUtil.getOSVersionCode()<12){
            fragment.activity.setTheme(R.style.Theme_MaterialComponents)
        }else if(UCOSVersionUtil.getOSVersionCode() <16){
            fragment.activity.setTheme(R.style.AppBaseTheme)
        }
        try {
            var json: JSONObject ?= null
            if(jsApiObject != null){
                json = jsApiObject.asObject()
            }

            UCLogUtil.i("BiometricExecutor done setResult")
            val type = json?.optString(KEY_TYPE)
            when(type){
                // Status query answered at once without a prompt; the SDK version string is a
                // fixed literal.
                KEY_BIOMETRIC_INFO->{
                    var obj = JSONObject()
                    obj.put(KEY_BIOMETRIC_DEVICEID,AuthenticateUtil.deviceId)
                    obj.put(KEY_BIOMETRIC_STATUS,AuthenticateUtil.isBiometricClear())
                    obj.put(KEY_LOCKSCREEN_STATUS,AuthenticateUtil.isLockScreenClear())
                    obj.put(KEY_SDK_VERSION,"1.0.6")
                    invokeSuccess(callback, obj)
                    UCLogUtil.i("BiometricExecutor",KEY_BIOMETRIC_INFO)
                }

                // Shows or hides the whole activity content and echoes the type back; this is also
                // how the page restores the view after a successful prompt.
                KEY_SHOW_WEBVIEW->{
                    fragment.activity.window.decorView.setVisibility(View.VISIBLE)
                    var obj = JSONObject()
                    obj.put(KEY_TYPE,KEY_SHOW_WEBVIEW)
                    invokeSuccess(callback,obj)
                }

                KEY_HIDE_WEBVIEW->{
                    fragment.activity.window.decorView.setVisibility(View.INVISIBLE)
                    var obj = JSONObject()
                    obj.put(KEY_TYPE,KEY_HIDE_WEBVIEW)
                    invokeSuccess(callback,obj)

                }

                START_BIOMETRIC_AUTHENTICATE->{
                    // The page is hidden while the system prompt is shown. Every failure branch
                    // except ERROR_DIY_AUTH_FAILED makes it visible again, while success leaves it
                    // hidden.
                    fragment.activity.window.decorView.setVisibility(View.INVISIBLE)

                    // A new observer is made per request; the same instance is later passed to
                    // entryAndSendSucData, which calls encryptData on it after success.
                    val observer = BiometricFragmentActivityObserver(
                        fragment.activity,
                        "account_biometric"
                    )
                    // Title and a second text are read from resources; only strong biometrics are
                    // requested, matching the create call below.
                    val promptInfo = PromptInfo(
                        BaseApp.mContext.getString(R.string.verify_sys_verify_id),
                        null,
                        null,
                        BaseApp.mContext.getString(R.string.verify_sys_more),
                        false
                    )
                    // Each emitted result is matched by type; anything that is neither a success
                    // nor a failure is ignored.
                    observer.create(promptInfo, null, BiometricManager.Authenticators.BIOMETRIC_STRONG).observe(
                        fragment.activity
                    ) {
                        when (it) {
                            is BiometricVerificationSuccess -> {
                                // Passes BIOMETRIC_STRONG, so entryAndSendSucData always takes its
                                // encryptData path for this branch.
                                entryAndSendSucData(observer,it,callback,BiometricManager.Authenticators.BIOMETRIC_STRONG)
                            }
                            is BiometricVerificationFailed -> {
                                // Lockout and any unlisted code show an error dialog with
                                // errString and report BIOMETRIC_AUTH_CANCEL. The negative or
                                // cancel button reports BIOMETRIC_AUTH_FAIL without a dialog.
                                // ERROR_DIY_AUTH_FAILED sends nothing and keeps the view hidden.
                                when (it.errCode) {

                                    //已锁定
                                    ERROR_LOCKOUT -> {
                                        fragment.activity.window.decorView.setVisibility(View.VISIBLE)
                                        // The dialog's own button sets the view visible as well.
                                        createBiometricErrorDialog(fragment.activity,"${it.errString}")
                                        var obj = createFailAuthData(START_BIOMETRIC_AUTHENTICATE,"${it.errString}",BiometricResult.BIOMETRIC_AUTH_CANCEL)

                                        invokeSuccess(callback,obj)
                                    }
                                    //取消
                                    ERROR_NEGATIVE_BUTTON,
                                    ERROR_CANCEL_BUTTON->{
                                        // Here the reply is sent before the view is restored, the
                                        // reverse of the other branches.
                                        var obj = createFailAuthData(START_BIOMETRIC_AUTHENTICATE,"${it.errString}",BiometricResult.BIOMETRIC_AUTH_FAIL)

                                        invokeSuccess(callback,obj)
                                        fragment.activity.window.decorView.setVisibility(View.VISIBLE)
                                    }

                                    //不处理
                                    ERROR_DIY_AUTH_FAILED->{

                                    }
                                    //其他错误
                                    ERROR_BIOMETRIC_OTHER->{

                                        // Same handling as the else branch below.
                                        fragment.activity.window.decorView.setVisibility(View.VISIBLE)
                                        createBiometricErrorDialog(fragment.activity,"${it.errString}")
                                        var obj = createFailAuthData(START_BIOMETRIC_AUTHENTICATE,"${it.errString}",BiometricResult.BIOMETRIC_AUTH_CANCEL)

                                        invokeSuccess(callback,obj)
                                    }

                                    else -> {
                                        fragment.activity.window.decorView.setVisibility(View.VISIBLE)
                                        createBiometricErrorDialog(fragment.activity,"${it.errString}")
                                        var obj = createFailAuthData(START_BIOMETRIC_AUTHENTICATE,"${it.errString}",BiometricResult.BIOMETRIC_AUTH_CANCEL)

                                        invokeSuccess(callback,obj)

                                    }
                                }
                            }
                            else -> {

                            }
                        }
                    }

                }

                // Same flow as the biometric branch, but with the device credential (PIN, pattern
                // or password) authenticator and a separate observer name.
                START_DEVICE_CREDENTIAL_AUTHENTICATE->{
                    fragment.activity.window.decorView.setVisibility(View.INVISIBLE)

                    val observer2 = BiometricFragmentActivityObserver(
                        fragment.activity,
                        "account_lock_screen"
                    )
                    val promptInfo2 = PromptInfo(
                        BaseApp.mContext.getString(R.string.verify_sys_verify_id),
                        allowedAuthenticators = BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    )
                    observer2.create(promptInfo2, null,BiometricManager.Authenticators.DEVICE_CREDENTIAL).observe(
                        fragment.activity
                    ) {
                        when (it) {
                            is BiometricVerificationSuccess -> {
                                // With DEVICE_CREDENTIAL, the path taken in entryAndSendSucData
                                // depends on the Android version: below R it makes its own IV.
                                entryAndSendSucData(observer2,it,callback,BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                            }
                            is BiometricVerificationFailed -> {
                                // Every failure code is handled alike: the view is restored and
                                // BIOMETRIC_AUTH_CANCEL is reported, with no dialog and no lockout
                                // case.
                                fragment.activity.window.decorView.setVisibility(View.VISIBLE)

                                // The type sent is START_BIOMETRIC_AUTHENTICATE, the same value
                                // entryAndSendSucData uses, so the page sees one type for both
                                // prompt kinds.
                                var obj = createFailAuthData(START_BIOMETRIC_AUTHENTICATE,"${it.errString}",BiometricResult.BIOMETRIC_AUTH_CANCEL)
                                invokeSuccess(callback,obj)
                            }
                            else -> {

                            }
                        }
                    }


                }
            }

        } catch (e: Exception) {
            // Errors thrown while parsing or setting up a branch are only logged; the page gets no
            // callback then.
            UCLogUtil.i(TAG,"BiometricExecutor:$e")
        }
    }

    /**
     * 加密验证结果并回调给web
     */
    private fun entryAndSendSucData( observer: BiometricFragmentActivityObserver,authData:BiometricVerificationSuccess, callback: IJsApiCallback?,signType:Int){
        // The IV comes from one of two sources. Below Android R (API 30), a device-credential
        // success skips encryptData and a fresh random IV is made here. Every other case takes the
        // IV from observer.encryptData, which is given the random code as a string and the
        // authenticator type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && signType == BiometricManager.Authenticators.DEVICE_CREDENTIAL){
            // Worked: 16 random bytes Base64-encode to 24 characters ending in "==", and
            // Base64.DEFAULT appends a line break.
            val iv = ByteArray(IV_SURPPORT_LOCK_SCREEN_LENGTH).also { SecureRandom().nextBytes(it) }
            val iv1 = Base64.encodeToString(iv, Base64.DEFAULT)
            // Both paths pass the same AuthenticateUtil.randomCode and aesSec to
            // AESUtilTest.aesEncryptWithPassKey. Only the IV differs, and it is returned to the
            // page in the iv field.
            val encrypted = AESUtilTest.aesEncryptWithPassKey(AuthenticateUtil.randomCode, AuthenticateUtil.aesSec, iv)
            var authResult = createSucAuthData(START_BIOMETRIC_AUTHENTICATE,authData.authenticationType, BiometricResult.BIOMETRIC_AUTH_SUCCESS,encrypted,iv1)
            invokeSuccess(callback,authResult)
        }else{

            // Written to the shared top-level slot first, so a later success from any executor
            // replaces it.
            biometricEncryptData = observer.encryptData(AuthenticateUtil.randomCode.toString(),signType)
            val biometricCryptoObject = biometricEncryptData

            //首先将密文在本地加密，然后再传输
            val result = biometricCryptoObject?.initializationVector
            val encrypted = AESUtilTest.aesEncryptWithPassKey(AuthenticateUtil.randomCode, AuthenticateUtil.aesSec, result)
            val iv = Base64.encodeToString(
                result,
                Base64.DEFAULT
            )
            // msg carries the prompt's authenticationType number, not text.
            var authResult = createSucAuthData(START_BIOMETRIC_AUTHENTICATE,authData.authenticationType, BiometricResult.BIOMETRIC_AUTH_SUCCESS,encrypted,iv)
            invokeSuccess(callback,authResult)
        }
    }

    /**
     * Builds the success reply with type, code, msg, encrypted and iv fields; code is stored as
     * the BiometricResult value itself.
     */
    @Throws(JSONException::class)
    private fun createSucAuthData(type:String,msg:Int,code:BiometricResult,encryptedData:String,iv:String) : JSONObject{
        var obj = JSONObject()
        obj.put(KEY_TYPE,type)
        obj.put(KEY_BIOMETRIC_CODE,code)
        obj.put(KEY_BIOMETRIC_MSG,msg)
        obj.put(KEY_BIOMETRIC_AUTH,encryptedData)
        obj.put(KEY_BIOMETRIC_DATA,iv)
        return obj
    }

    /**
     * The failure reply has only type, msg and code, with no encrypted or iv fields.
     */
    private fun createFailAuthData(type:String,msg:String,code:BiometricResult) : JSONObject{
        var obj = JSONObject()
        obj.put(KEY_TYPE,type)
        obj.put(KEY_BIOMETRIC_MSG,msg)
        obj.put(KEY_BIOMETRIC_CODE,code)
        return obj
    }

    /**
     * Shows a dialog titled with the failed-verification string and the prompt's error text. Its
     * one positive button dismisses it and makes the activity's decor view visible. Strings come
     * from BaseApp.mContext, while the dialog is built on the activity passed in.
     */
    private fun createBiometricErrorDialog(activity: Activity, error:String) {
        val dialog = NearAlertDialog.Builder(activity)
        dialog.setTitle(BaseApp.mContext.getString(R.string.verify_sys_verify_id_failed))
        dialog.setMessage(error)
        dialog.setPositiveButton(
            BaseApp.mContext.getString(R.string.verify_sys_get)
        ) { dialog, _ ->
            dialog.dismiss()
            activity.window.decorView.setVisibility(View.VISIBLE)
        }

        dialog.create().show()
    }
}
