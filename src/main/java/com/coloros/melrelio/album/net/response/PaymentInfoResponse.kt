/*
 * Groups five nullable strings: mobile, web and home page URLs, app version and package name.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class PaymentInfoResponse(
    val mobileUrl: String?,
    val appVersion: String?,
    val packageName: String?,
    val webUrl: String?,
    val homePageUrl: String?
)
