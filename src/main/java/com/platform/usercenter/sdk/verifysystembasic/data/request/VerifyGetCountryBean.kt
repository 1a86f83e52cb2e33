/*
 * Describes the request and reply for looking up countries. Request has no inputs: it records a
 * timestamp and signs itself in init. Result carries the country list and the default country, and
 * fromGson parses a reply string into it.
 */
package com.platform.usercenter.sdk.verifysystembasic.data.request

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.basic.annotation.NoSign
import com.platform.usercenter.sdk.verifysystembasic.utils.SignatureUtil
import com.platform.usercenter.tools.algorithm.MD5Util
import com.platform.usercenter.tools.algorithm.UCSignHelper
import com.platform.usercenter.tools.log.UCLogUtil

@Keep
class VerifyGetCountryBean {
    @Keep
    class Request(
    ) {
        private val timestamp: Long? = System.currentTimeMillis()

        @NoSign
        private var sign: String? = null

        init {
            sign = MD5Util.md5Hex(SignatureUtil.sign(UCSignHelper.signWithAnnotation(this)))
        }
    }

    @Keep
    class Result {
        /**
         * Typed Any, so Gson fills it with its generic lists and maps.
         */
        var countryList: Any? = null
        var defaultCountryCallingCode: String? = null
        var defaultCountryCode: String? = null
        var defaultCountryName: String? = null

        /**
         * Builds a new Result rather than filling this one. Null or empty input gives null, and
         * malformed JSON is logged and gives null, while other Gson exceptions still propagate.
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
