/*
 * Turns a URL string into a UrlInfo by reading nine values, the string form included, from the
 * chained t_2 call, and hands IP checks to c_2.K.
 */
package com.heytap.okhttp.extension.util

import bj.c_2
import com.heytap.common.bean.UrlInfo
import com.heytap.common.iinterface.IUrlParse
import okhttp3.t_2

internal class HttpUrlParse : IUrlParse {


    override fun parse(url: String): UrlInfo? {
        return try {
            val httpUrl = t_2.a_2().j(null, url).c()
            UrlInfo(
                httpUrl.I(),
                httpUrl.L(),
                httpUrl.t(),
                httpUrl.n(),
                httpUrl.B(),
                httpUrl.u(),
                httpUrl.C(),
                httpUrl.l(),
                httpUrl.toString()
            )
        } catch (e: Exception) {
            // Any Exception raised while parsing or reading the values gives null instead of being
            // thrown on.
            return null
        }
    }

    override fun verifyAsIpAddress(host: String): Boolean {
        return c_2.K(host)
    }
}
