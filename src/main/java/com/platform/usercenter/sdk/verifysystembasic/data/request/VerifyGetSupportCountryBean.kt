/*
 * Same country reply shape as VerifyGetCountryBean, but Request signs differently: it skips
 * SignatureUtil and hashes the result of signStrOrderByString, and no field is marked NoSign.
 */
package com.platform.usercenter.sdk.verifysystembasic.data.request

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.tools.algorithm.MD5Util
import com.platform.usercenter.tools.algorithm.UCSignHelper
import com.platform.usercenter.tools.log.UCLogUtil

@Keep
class VerifyGetSupportCountryBean {
    @Keep
    class Request(
        ) {
        private val timestamp: Long? = System.currentTimeMillis()

        private var sign: String? = null

        init {
            // sign is still null when it is passed here, and timestamp is already set because its
            // initializer runs first.
            sign = MD5Util.md5Hex(UCSignHelper.signStrOrderByString(this, sign))
        }
    }

    @Keep
    class Result {
        var countryList: Any? = null
        var defaultCountryCallingCode: String? = null
        var defaultCountryCode: String? = null
        var defaultCountryName: String? = null

        /**
         * Returns null for null or empty text, and logs malformed JSON before returning null.
         */
        fun fromGson(json: String?): Result? {
            if (TextUtils.isEmpty(json)) {
                return null
            }
            try {
                return Gson().fromJson(json, Result::class.java)
            } catch (e: JsonSyntaxException) {
                UCLogUtil.e("fromJson catch exception = " + e.message)
            }
            return null
        }
    }
}
