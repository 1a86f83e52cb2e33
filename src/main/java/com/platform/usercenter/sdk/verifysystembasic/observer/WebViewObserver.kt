/*
 * Opens VerifySysWebExtActivity for a URL and passes its verification result to the caller's
 * messenger. On the create event it registers a launcher with the activity's result registry,
 * keyed by this object's hash code and tied to the given owner; startWebView then launches it with
 * a WebViewData. The returned JSON is parsed into InnerVerifyResultData and sent through
 * SendMsgUtil with the session's business config, and the host activity is then finished.
 * onDestroy clears the messenger.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer

import android.content.Context
import android.content.Intent
import android.os.Messenger
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysWebExtActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.JsonUtils
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel

@Keep
class WebViewObserver(
    private var fragment: Fragment,
    private var messenger: Messenger?,
    private var mSessionViewModel: SessionViewModel?
) : DefaultLifecycleObserver {
    companion object {
        val TAG: String = WebViewObserver::class.java.simpleName
    }

    /**
     * Set in onCreate, so startWebView must not run before that.
     */
    private lateinit var mLauncher: ActivityResultLauncher<WebViewData>

    private fun start(owner: LifecycleOwner) {
        // The registry needs registration with an owner before that owner reaches STARTED, which
        // is why this runs from onCreate; the registry drops it when the owner is destroyed.
        mLauncher = fragment.activity?.activityResultRegistry?.register(
            hashCode().toString(),
            owner,
            object : ActivityResultContract<WebViewData, InnerVerifyResultData>() {
                override fun createIntent(context: Context, data: WebViewData?): Intent {
                    val intent = Intent(fragment.requireActivity(), VerifySysWebExtActivity::class.java)
                    // If a web activity is already in the task, the activities above it are closed
                    // instead of a new copy being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("key_web_url", data?.url)
                    intent.putExtra("key_open_sdk", data?.isOpenSDK)
                    intent.putExtra("key_brand", data?.currentBrand)
                    return intent
                }

                override fun parseResult(resultCode: Int, intent: Intent?): InnerVerifyResultData {
                    // A missing extra gives an empty string, and when stringToClass returns null
                    // the result falls back to the code VERIFY_RESULT_CODE_FAILED.
                    val json = if (intent?.hasExtra("key_verifyResult") == true) {
                        intent.extras?.getString("key_verifyResult") as String
                    } else {
                        ""
                    }
                    return (JsonUtils.stringToClass(
                        json,
                        InnerVerifyResultData::class.java
                    ) ?: InnerVerifyResultData("VERIFY_RESULT_CODE_FAILED"))
                }
            },
            object : ActivityResultCallback<InnerVerifyResultData> {
                override fun onActivityResult(data: InnerVerifyResultData?) {
                    // If the session has no config, business id, request code and operate type are
                    // null, but the result is still sent.
                    val businessConfig = mSessionViewModel?.mVerifyBusinessParamConfig
                    SendMsgUtil.sendVerifyResultMessage(
                        messenger,
                        data,
                        businessConfig?.businessId,
                        businessConfig?.requestCode,
                        businessConfig?.operateType
                    )
                    // The host activity finishes whatever the result code.
                    fragment.activity?.finish()
                }
            }
        ) as ActivityResultLauncher<WebViewData>
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        start(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // A result arriving after this is handed to SendMsgUtil with a null messenger.
        messenger = null
    }

    /**
     * The fields become the key_web_url, key_open_sdk and key_brand extras; by default the
     * open-SDK flag is false and there is no brand.
     */
    data class WebViewData(val url: String?, val isOpenSDK: Boolean = false, val currentBrand: String? = null)

    fun startWebView(url: String?, isOpenSDK: Boolean = false, currentBrand: String? = null) {
        mLauncher.launch(
            WebViewData(
                url,
                isOpenSDK,
                currentBrand
            )
        )
    }
}
