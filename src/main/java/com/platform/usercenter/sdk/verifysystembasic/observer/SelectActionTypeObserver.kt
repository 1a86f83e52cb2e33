/*
 * Drives a verification run from a host fragment. On the create event it builds a
 * VerifyCaptchaObserver, adds it to the fragment lifecycle, gets a strategy from
 * SelectVerifyTypeStrategyFactory that is given that observer, and listens for captcha results on
 * the parent fragment manager. startWork runs the strategy with an empty code. A later captcha
 * result either reruns the strategy with the returned code, or, on failure or cancel, sends a
 * cancel message and finishes the activity.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer

import android.os.Bundle
import android.os.Messenger
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.observer.strategy.IStrategyType
import com.platform.usercenter.sdk.verifysystembasic.observer.strategy.SelectVerifyTypeStrategyFactory
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil

private const val TAG = "SelectActionTypeObserver"

class SelectActionTypeObserver(private val mHostFragment: Fragment, private val mMessenger: Messenger?, private val mWebViewObserver: WebViewObserver, private val mVerifySysBasicViewModel: VerifySysBasicViewModel, private val mSessionViewModel: SessionViewModel) :
        DefaultLifecycleObserver {
    private lateinit var mVerifyCaptchaObserver: VerifyCaptchaObserver

    /**
     * Null until onCreate, and stays null if the factory returns null; startWork and the captcha
     * listener then do nothing.
     */
    private var mStrategyType: IStrategyType? = null

    private fun finishActivity() {
        if (mHostFragment.isAdded) {
            mHostFragment.activity?.finish()
        }
    }

    private fun initListener() {
        // The fragment is the listener's owner, so a detached fragment skips registration and no
        // captcha result is heard.
        if (!mHostFragment.isAdded) {
            UCLogUtil.w(TAG, "mHostFragment is not add")
            return
        }

        // Uses the CAPTCHA_RESULT key that VerifyCaptchaObserver.onResume posts to the same parent
        // fragment manager; a missing value reads as empty.
        mHostFragment.parentFragmentManager
                .setFragmentResultListener(CAPTCHA_RESULT, mHostFragment, { requestKey: String, bundle: Bundle ->
                    val captchaCode = bundle.getString(CAPTCHA_RESULT, "")
                    if (mStrategyType != null) {
                        UCLogUtil.i(TAG, "doVerifySysWork start for captchaCode")
                        // Both checks ignore case: a value of "captcha_fail" sends cancel and
                        // closes the activity, while any other string goes to the strategy as the
                        // captcha code.
                        if (CAPTCHA_FAIL.equals(captchaCode, true)) {
                            UCLogUtil.i(TAG, "doVerifySysWork start for captchaCode fail return ")
                            sendCancelMsg()
                            finishActivity()
                        } else if ("CAPTCHA_VERIFY_FAIL_REASON_CANCLE".equals(captchaCode, true)) {
                            UCLogUtil.i(TAG, "doVerifySysWork start for captchaCode fail KEY_CAPTCHA_VERIFY_FAIL_REASON_CANCLE ")
                            sendCancelMsg()
                            finishActivity()
                        } else {
                            mStrategyType?.doVerifySysWork(captchaCode)
                        }
                    }
                })
    }


    /**
     * Sends cancel = true with a null ticket through SendMsgUtil, tagged with the session's
     * business id, request code and operate type; nothing is sent if the session has no business
     * config.
     */
    private fun sendCancelMsg() {
        val verifyBusinessParamConfig = mSessionViewModel.mVerifyBusinessParamConfig
        verifyBusinessParamConfig?.let {
            SendMsgUtil.sendVerifyResultMessage(mMessenger,
                    InnerVerifyResultData(
                            null,
                            null,
                            InnerVerifyResultData.Data(
                                    ticket = null,
                                    cancel = true
                            )
                    ),
                    it.businessId,
                    it.requestCode,
                    it.operateType)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The captcha observer must exist before the factory call because the strategy receives
        // it.
        mVerifyCaptchaObserver = VerifyCaptchaObserver(mHostFragment)
        mHostFragment.lifecycle.addObserver(mVerifyCaptchaObserver)
        mStrategyType = SelectVerifyTypeStrategyFactory.createInstance(mHostFragment, mMessenger, mWebViewObserver, mVerifySysBasicViewModel, mSessionViewModel, mVerifyCaptchaObserver)
        initListener()
    }

    fun startWork() {
        if (mStrategyType != null) {
            UCLogUtil.i(TAG, "doVerifySysWork start ")
            // The first pass gets an empty captcha code; the listener reruns the strategy with the
            // real one.
            mStrategyType?.doVerifySysWork("")
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

}
