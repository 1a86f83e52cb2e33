package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

import android.os.Messenger
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil

private const val TAG = "VerifyStrategy"

/**
 * Asks the server for this business's verification. The answer's AES secret and random code are kept
 * in AuthenticateUtil for the biometric page, and its verification page is opened through the web
 * view observer; a captcha asked for is shown, and its code comes back here through
 * SelectActionTypeObserver; any other failure is sent to the caller and the screen is closed.
 */
internal class VerifyStrategy(
    fragment: Fragment,
    messenger: Messenger?,
    webViewObserver: WebViewObserver,
    viewModel: VerifySysBasicViewModel,
    sessionViewModel: SessionViewModel,
    captchaObserver: VerifyCaptchaObserver?
) : ServerStrategy(fragment, messenger, webViewObserver, viewModel, sessionViewModel, captchaObserver) {

    override fun doVerifySysWork(workParam: String) {
        val config = mSessionViewModel.mVerifyBusinessParamConfig ?: return
        mViewModel.queryVerifyClientConfig(
            config.bizk, config.bizs, config.appId, config.businessId, config.deviceId, null,
            config.userToken, mProcessToken, workParam, mSessionViewModel.mEnvStr, "1.0.6"
        ).observe(mFragment) { resource ->
            val result = resource.data
            when (resource.status) {
                Resource.Status.LOADING -> Unit
                Resource.Status.SUCCESS -> {
                    UCLogUtil.i(TAG, "queryVerifyClientConfig success")
                    mProcessToken = result?.nextProcessToken
                    AuthenticateUtil.aesSec = result?.aesSec
                    AuthenticateUtil.randomCode = result?.randomCode
                    showCheckResult(mSessionViewModel, true)
                    if (!TextUtils.isEmpty(result?.verificationUrl)) {
                        mWebViewObserver.startWebView(result?.verificationUrl, config.isOpen, config.curBrand)
                    } else {
                        finishWith(InnerVerifyResultData(null, null, InnerVerifyResultData.Data(result?.ticketNo)))
                    }
                }
                Resource.Status.ERROR -> {
                    UCLogUtil.i(TAG, "queryVerifyClientConfig error ${resource.code}")
                    onRefused(resource.code, resource.message, result?.nextProcessToken, result?.errorData?.captchaHtml)
                }
            }
        }
    }
}
