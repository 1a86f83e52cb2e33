/*
 * Lazily creates one VerifyImpl and makes sure it is initialised with a context before any
 * verification starts, then forwards the request together with the caller's handler.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk

import android.content.Context
import android.os.Handler
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.opensdk.impl.VerifyImpl
import com.platform.usercenter.tools.log.UCLogUtil

private const val TAG = "VerifyAgent"

internal object VerifyAgent {
    @JvmStatic
    private val mAgentDelegate by lazy {
        VerifyImpl()
    }

    private var hasInit = false

    @JvmStatic
    private fun init(context: Context) {
        // hasInit is set only after the delegate's init returns, so an init that throws is tried
        // again on the next call.
        if (!hasInit) {
            mAgentDelegate.init(context)
            UCLogUtil.i(TAG, "init () " )
            hasInit = true
        } else {
            UCLogUtil.i(TAG, "not init () " )
        }
    }

    @JvmStatic
    fun startVerifyForResult(
        activity: Context,
        param: VerifyBusinessParamConfig,
        handler: Handler
    ) {
        init(activity)
        mAgentDelegate.startVerifyForResult(activity, param, handler)
    }
}
