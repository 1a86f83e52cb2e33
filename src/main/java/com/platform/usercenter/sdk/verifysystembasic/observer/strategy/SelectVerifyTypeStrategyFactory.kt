/*
 * Chooses which server strategy drives the verification screen, based on the operate type stored
 * in the session's business config. The caller passes the host fragment and the shared observers
 * and view models. The chosen strategy receives them all unchanged and is then driven through
 * doVerifySysWork. A null result means no strategy applies.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

import android.annotation.SuppressLint
import android.os.Messenger
import androidx.fragment.app.Fragment
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import java.lang.ref.SoftReference

@SuppressLint("StaticFieldLeak")
object SelectVerifyTypeStrategyFactory {

    internal fun createInstance(
        hostFragment: Fragment,
        messenger: Messenger?,
        webViewObserver: WebViewObserver,
        verifySysBasicViewModel: VerifySysBasicViewModel,
        sessionViewModel: SessionViewModel,
        verifyObserver: VerifyCaptchaObserver?,
    ): IStrategyType? {
        var strategyType: IStrategyType? = null
        // The fragment read back here is the one every strategy is built on; if it is null,
        // neither branch assigns a strategy.
        val verifyType = SoftReference(hostFragment).get()
        val verifyBusinessParamConfig = sessionViewModel.mVerifyBusinessParamConfig
        // A null config, or an operate type other than the two named below, falls to the empty
        // branch and leaves the result null.
        when (verifyBusinessParamConfig?.operateType) {
            "COMPLETE_TYPE" -> {
                verifyType?.let {
                    strategyType =
                        CompleteStrategy(
                            it,
                            messenger,
                            webViewObserver,
                            verifySysBasicViewModel,
                            sessionViewModel,
                            verifyObserver
                        )
                }
            }
            "VERIFY_TYPE" -> {
                verifyType?.let {
                    strategyType =
                        VerifyStrategy(
                            it,
                            messenger,
                            webViewObserver,
                            verifySysBasicViewModel,
                            sessionViewModel,
                            verifyObserver
                        )
                }
            } else -> {

            }
        }
        // Null unless one of the two named branches ran with a fragment present.
        return strategyType
    }
}
