package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

import android.os.Messenger
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * Log tag for messages written from this file.
 */
private const val TAG = "CompleteStrategy"

/**
 * Asks the server to complete the account's information. An account that already has it ends the
 * flow with COMPLETE_RESULT_CODE_EXIST; a verification page handed back is opened through the web
 * view observer; a captcha asked for is shown, and its code comes back here through
 * SelectActionTypeObserver; any other failure is sent to the caller and the screen is closed.
 */
internal class CompleteStrategy(
    fragment: Fragment,
    messenger: Messenger?,
    webViewObserver: WebViewObserver,
    viewModel: VerifySysBasicViewModel,
    sessionViewModel: SessionViewModel,
    captchaObserver: VerifyCaptchaObserver?
) : ServerStrategy(fragment, messenger, webViewObserver, viewModel, sessionViewModel, captchaObserver) {

    override fun doVerifySysWork(workParam: String) {
        val config = mSessionViewModel.mVerifyBusinessParamConfig ?: return
        mViewModel.completeVerifyInfo(
            config.bizk, config.bizs, config.appId, config.businessId, config.deviceId,
            config.userToken, mProcessToken, workParam, mSessionViewModel.mEnvStr
        ).observe(mFragment) { resource ->
            val result = resource.data
            when (resource.status) {
                Resource.Status.LOADING -> Unit
                Resource.Status.SUCCESS -> {
                    UCLogUtil.i(TAG, "completeVerifyInfo success")
                    mProcessToken = result?.nextProcessToken
                    showCheckResult(mSessionViewModel, true)
                    when {
                        !TextUtils.isEmpty(result?.completeExistCode) ->
                            finishWith(InnerVerifyResultData("COMPLETE_RESULT_CODE_EXIST", null, null))
                        !TextUtils.isEmpty(result?.verificationUrl) ->
                            mWebViewObserver.startWebView(result?.verificationUrl, config.isOpen, config.curBrand)
                        else -> finishWith(InnerVerifyResultData("COMPLETE_RESULT_CODE_SUCCESS", null, null))
                    }
                }
                Resource.Status.ERROR -> {
                    UCLogUtil.i(TAG, "completeVerifyInfo error ${resource.code}")
                    onRefused(resource.code, resource.message, result?.nextProcessToken, result?.errorData?.captchaHtml)
                }
            }
        }
    }
}

/**
 * Ends the environment check dialog that VerifySysMainFragment opened: the safe tip (the dialog
 * closes itself), or the high-risk tip when the server refused.
 */
internal fun showCheckResult(sessionViewModel: SessionViewModel, safe: Boolean) {
    sessionViewModel.mProgressLiveData.value = VerifySysProgressBean.create(
        if (safe) R.string.verify_sys_check_env_safe_str else R.string.verify_sys_check_env_high_risk_str,
        true,
        VerifySystemBasicMainActivity.FragmentFactory.SHOW_CHECK_TYPE
    )
}
