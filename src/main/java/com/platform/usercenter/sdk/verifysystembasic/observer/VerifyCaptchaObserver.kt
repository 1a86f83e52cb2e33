/*
 * Carries the captcha dialog's reply back to the host fragment. startCaptcha parses the page JSON
 * and opens the dialog with a WeakHandler around this object. handleMessage only stores the reply,
 * and the next onResume posts it as a fragment result under CAPTCHA_RESULT and clears it, so each
 * reply is posted once. onDestroy drops messages still pending on the handler.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer

import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.platform.usercenter.sdk.captcha.CaptchaPageResponse
import com.platform.usercenter.sdk.captcha.UCVerifyCaptcha
import com.platform.usercenter.sdk.verifysystembasic.utils.WeakHandler
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * Serves as both the request key and the bundle key that SelectActionTypeObserver reads.
 */
const val CAPTCHA_RESULT: String = "verify_captcha_result"
const val CAPTCHA_FAIL = "captcha_fail"

internal class VerifyCaptchaObserver(private val mTargetFragment: Fragment?) : DefaultLifecycleObserver, Handler.Callback {

    companion object {
        private val TAG: String? = VerifyCaptchaObserver::class.java.canonicalName
    }

    private var mWeakHandler: WeakHandler? = null

    /**
     * Holds a reply until the next onResume; null means nothing to deliver.
     */
    private var mResult: UCVerifyCaptcha.UCCaptchaVerifyResult? = null

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            111 -> {
                mResult = msg.obj as UCVerifyCaptcha.UCCaptchaVerifyResult
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false
    }

    override fun onResume(owner: LifecycleOwner) {
        if (mResult != null) {
            val result = Bundle()
            // Success posts the result string, a fail reason equal to the cancel string (ignoring
            // case) is posted as is, and any other failure posts CAPTCHA_FAIL.
            if (mResult?.success == true) {
                UCLogUtil.i(TAG, "mResult is true")
                result.putString(CAPTCHA_RESULT, mResult?.result)
            } else {
                UCLogUtil.i(TAG, "mResult is false")
                if ("CAPTCHA_VERIFY_FAIL_REASON_CANCLE".equals(mResult?.failReson, true)) {
                    result.putString(CAPTCHA_RESULT, mResult?.failReson)
                } else {
                    result.putString(CAPTCHA_RESULT, CAPTCHA_FAIL)
                }
            }
            mTargetFragment?.parentFragmentManager?.setFragmentResult(CAPTCHA_RESULT, result)
            mResult = null
        }
    }

    fun startCaptcha(json: String?) {
        // The handler is made once and reused on later calls.
        if (mWeakHandler == null) {
            mWeakHandler = WeakHandler(this)
        }
        val captchaHtmlEntity = CaptchaPageResponse.parserJson(json)
        // If the JSON does not parse, no dialog opens and no result is posted.
        if (captchaHtmlEntity != null) {
            UCVerifyCaptcha.getVerifyCaptcha()
                    .startCaptchaDialogActivity(mTargetFragment!!.requireContext(), mWeakHandler?.handler, captchaHtmlEntity.dialogSize, captchaHtmlEntity.html, true)
        } else {
            UCLogUtil.e(TAG, "captchaHtmlEntity is null check CaptchaHTML content")
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mWeakHandler?.removeCallbacksAndMessages(null)
    }

}
