/*
 * Describes the request and reply for the step that completes a verification. Request signs itself
 * during construction and stores an MD5 hex of the signed form of the whole object in sign. Result
 * and its ErrorData hold the reply, and every field is nullable.
 */
package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.basic.annotation.NoSign
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.sdk.verifysystembasic.utils.SignatureUtil
import com.platform.usercenter.tools.algorithm.MD5Util
import com.platform.usercenter.tools.algorithm.UCSignHelper

@Keep
class VerifyCompleteBean {
    /**
     * 私有属性，不可修改
     */
    @Keep
    data class Request(
        private val mspBizK: String?,
        private val mspBizSec: String?,
        private val appId: String?,
        private val businessId: String?,
        private val deviceId: String?,
        private val userToken: String?,
        private val processToken: String?,
        private val captchaCode: String?,
        private val envParam: String?
    ) {
        private var source: String? = "app"
        private val bizk: String? = "TZeSXfQXxrCyjhvARaVrmw"

        private val timestamp: Long? = System.currentTimeMillis()

        @NoSign
        private var sign: String? = null

        /**
         * Runs after the property initializers above, so source, bizk and timestamp are already
         * set. sign is still null while the helpers read this.
         */
        init {
            sign = MD5Util.md5Hex(SignatureUtil.sign(UCSignHelper.signWithAnnotation(this)))
        }
    }

    @Keep
    class Result {
        var error: CoreResponse.ErrorResp? = null
        var completeExistCode: String? = null
        var nextProcessToken: String? = null
        var verificationUrl: String? = null
        var errorData: ErrorData? = null
    }

    @Keep
    class ErrorData {
        var captchaHtml: String? = null
    }
}
