/*
 * Verify web page fragment. It loads the URL passed in its arguments and reports results to the
 * hosting activity. Back and toolbar home either hand control to the page's back() or set a cancel
 * result. The onJsFinish bridge call sets a result from the page's JSON and uses data.ticket and
 * data.callbackUrl to choose whether to pop, reveal the window, finish, or load another URL. The
 * "open" bridge calls push a new instance of this class onto the same container.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.webview

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.heytap.webview.extension.activity.Style
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkClient
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseVerifySysWebExtFragment
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.JsonUtils
import com.platform.usercenter.sdk.verifysystembasic.utils.WebViewHelper
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.uws.core.UwsExecutorResponse
import org.json.JSONObject

/**
 * Its style name verify_sys matches the product used by the open JsApi below.
 */
@Style(name = "verify_sys", activity = VerifySysWebExtActivity::class)
class VerifySysBasicWebExtFragment : BaseVerifySysWebExtFragment() {


    private lateinit var mUrl: String
    private var mBrand: String? = null
    private var mOpenSdk: Boolean = false


    override fun dealParam() {
        super.dealParam()
        val argument: Bundle = this.requireArguments()
        // A missing key yields the string "null". It is non-empty, so it is still loaded.
        mUrl = argument.getString("key_web_url", "null")
        mOpenSdk = argument.getBoolean("key_open_sdk", false)
        mBrand = argument.getString("key_brand", null)
    }

    /**
     * Built from OpenSdkClient's current open, brand and exp values, with "account" added as the
     * business. The result is null if no builder is returned.
     */
    override fun customUaString(originUA: String?): String? {
        val ua =
            WebViewHelper.getUaBuilder(
                originUA,
                requireActivity(),
                OpenSdkClient.get().isOpen(),
                OpenSdkClient.get().getCurBrand(),
                OpenSdkClient.get().isExp()
            )
                ?.appendBusiness("account")
                ?.buildString()
        return ua
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback's lifecycle is bound to this fragment, so it is active only while the
        // fragment is.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    checkWebBack()
                }
            })
    }

    /**
     * 支持网页返回
     */
    private fun checkWebBack() {
        UCLogUtil.i("checkBackPress: $checkBackPress")
        // While the page asks for interruption, Back runs its back(), throttled by runJSMethod.
        // Otherwise a cancel result is set.
        if (checkBackPress) {
            runJSMethod(KEY_JS_BACK_PRESS)
        } else {
            backAction()
        }
    }

    private fun backAction() {
        val data = InnerVerifyResultData(
            "VERIFY_RESULT_CODE_CANCEL",
            "VERIFY_RESULT_CODE_CANCEL",
            InnerVerifyResultData.Data(null, true)
        )
        val resultJson = JsonUtils.toJson(data)
        activity?.also { act ->
            act.intent?.putExtra("key_verifyResult", resultJson)
            // Result code 145 with the JSON under key_verifyResult. backStack then pops this page
            // or finishes the activity.
            act.setResult(145, act.intent)
            backStack(act)
        }
    }

    override fun onJsFinish(argumentJsonObject: JsApiObject?, callback: IJsApiCallback?): Boolean {
        val json = argumentJsonObject?.asObject()
        UCLogUtil.i("onJsFinish done setResult")
        // A null argument gives "". JSONObject("") throws, the exception is caught, and ticket
        // stays empty, so the page is popped with an empty result string.
        val resultStr: String = json?.toString() ?: ""
        var ticket = ""
        var callbackUrl = ""
        activity?.also { act ->
            try {
                val jsObj = JSONObject(resultStr)
                ticket = JsonUtil.getjsonString(jsObj.optJSONObject("data"), "ticket")
                callbackUrl = JsonUtil.getjsonString(jsObj.optJSONObject("data"), "callbackUrl")
            } catch (e: Exception) {
                UCLogUtil.e(TAG, e)
            }
            // The result is stored before branching, so it is set whichever navigation follows.
            act.intent?.putExtra("key_verifyResult", resultStr)
            act.setResult(145, act.intent)

            // Empty ticket: pop or finish. "isFinish": show the window's decor view. Any other
            // ticket: finish if callbackUrl is empty, otherwise load callbackUrl.
            if (TextUtils.isEmpty(ticket)) {
                backStack(act)
            } else {
                if (ticket == "isFinish") {
                    act.window.decorView.visibility = View.VISIBLE
                } else {
                    if (callbackUrl.isEmpty()) {
                        act.finish()
                    } else {
                        mWebView?.loadUrl(callbackUrl)
                    }
                }
            }
        }
        // Returns true whether or not an activity is attached.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                // Toolbar home behaves the same as the system Back.
                checkWebBack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads without the empty check that startLoad applies.
        mWebView?.loadUrl(mUrl)
    }

    override fun startLoad() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView?.loadUrl(mUrl)
        }
    }

    override fun getProductId(): String {
        return ApkInfoUtil.getProductStr(requireContext())
    }


    override fun onOpenWebView(argumentJsonObject: JsApiObject?, callback: IJsApiCallback?): Boolean {
        // The base bridge call and the verify_sys "open" call share one path.
        openNewWebView(argumentJsonObject, callback)
        return true
    }

    @JsApi(method = "open", product = "verify_sys")
    fun onOpenWebViewEx(argumentJsonObject: JsApiObject?, callback: IJsApiCallback?) {
        openNewWebView(argumentJsonObject, callback)
    }

    private fun openNewWebView(argumentJsonObject: JsApiObject?, callback: IJsApiCallback?) {
        val json = argumentJsonObject?.asObject()
        if (json != null) {
            // The caller gets success with an empty object before the new page opens. A null
            // argument reports failure and opens nothing.
            UwsExecutorResponse.invokeSuccess(callback, JSONObject())
        } else {
            UwsExecutorResponse.invokeFail(callback, "argumentJsonObject is null ")
            return
        }
        UCLogUtil.i(TAG, "onOpenWebViewExecutor done setResult ")
        activity?.let {
            // getString throws a JSONException if "content" is missing.
            val url: String = json?.getString("content") ?: ""
            val bundle = Bundle()
            bundle.putString("key_web_url", url)
            // The new page's flags come from OpenSdkClient, not from this fragment's own fields.
            bundle.putBoolean("key_open_sdk", OpenSdkClient.get().isOpen())
            bundle.putString("key_brand", OpenSdkClient.get().getCurBrand())
            // Pushed with animation onto the back stack, so backStack in the new page returns
            // here.
            showNewFragment(
                it,
                VerifySysBasicWebExtFragment(),
                R.id.fragment_container_view,
                bundle,
                true
            )
        }
    }


}
