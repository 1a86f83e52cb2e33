package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

import android.os.Messenger
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel

/**
 * What CompleteStrategy and VerifyStrategy share: the server's process token carried from one call to the next,
 * a refusal (a captcha asked for is shown; any other failure is sent to the caller) and the hand-back to the
 * caller that closes the screen.
 */
internal abstract class ServerStrategy(
    protected val mFragment: Fragment,
    private val mMessenger: Messenger?,
    protected val mWebViewObserver: WebViewObserver,
    protected val mViewModel: VerifySysBasicViewModel,
    protected val mSessionViewModel: SessionViewModel,
    private val mCaptchaObserver: VerifyCaptchaObserver?
) : IStrategyType {

    protected var mProcessToken: String? = null

    protected fun onRefused(code: Int, message: String?, nextProcessToken: String?, captcha: String?) {
        mProcessToken = nextProcessToken ?: mProcessToken
        if (!TextUtils.isEmpty(captcha) && mCaptchaObserver != null) {
            mCaptchaObserver.startCaptcha(captcha)
        } else {
            showCheckResult(mSessionViewModel, false)
            finishWith(InnerVerifyResultData(code.toString(), message, null))
        }
    }

    protected fun finishWith(data: InnerVerifyResultData) {
        val config = mSessionViewModel.mVerifyBusinessParamConfig
        SendMsgUtil.sendVerifyResultMessage(mMessenger, data, config?.businessId, config?.requestCode, config?.operateType)
        mFragment.activity?.finish()
    }
}
