/*
 * Describes the request and reply for the configuration step of verification. Request takes the
 * same caller and token values as the completion request, plus ssoId, two clear flags and
 * validateSdkVersion, and signs itself in init the same way. Result returns values such as aesSec,
 * randomCode and ticketNo, with captchaHtml under errorData, and all of them are nullable.
 */
package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.basic.annotation.NoSign
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.sdk.verifysystembasic.utils.SignatureUtil
import com.platform.usercenter.tools.algorithm.MD5Util
import com.platform.usercenter.tools.algorithm.UCSignHelper

@Keep
class VerifyConfigBean {
    /**
     * 私有属性，不可修改
     */
    @Keep
    data class Request(
            private val mspBizK: String?,
            private val mspBizSec: String?,
            private val appId: String?,
            private val ssoId: String?,
            private val businessId: String?,
            private val deviceId: String?,
            private val userToken: String?,
            private val processToken: String?,
            private val captchaCode: String?,
            private val envParam: String?,
            private val isBiometricClear: Boolean?,
            private val isLockScreenClear: Boolean?,
            private val validateSdkVersion: String?
    ) {
        private var source: String? = "app"
        private val bizk: String? = "TZeSXfQXxrCyjhvARaVrmw"

        private val timestamp: Long? = System.currentTimeMillis()

        @NoSign
        private var sign: String? = null

        /**
         * Placed after the initializers it depends on, which run first in declaration order.
         */
        init {
            sign = MD5Util.md5Hex(SignatureUtil.sign(UCSignHelper.signWithAnnotation(this)))
        }
    }

    @Keep
    class Result {
        var error: CoreResponse.ErrorResp? = null
        var aesSec: String? = null
        var nextProcessToken: String? = null
        var randomCode: String? = null
        var verificationUrl: String? = null
        var ticketNo: String? = null
        var errorData: ErrorData? = null
    }

    @Keep
    class ErrorData {
        var captchaHtml: String? = null
    }
}
