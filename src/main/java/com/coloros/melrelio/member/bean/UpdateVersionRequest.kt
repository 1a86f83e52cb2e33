/*
 * Version report with three optional strings, null by default, and usableContent defaulting to
 * 0xFFFEF.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

@Keep
data class UpdateVersionRequest(
    var osVersion: String? = null,
    var otaVersion: String? = null,
    var appVersion: String? = null,
    var usableContent: Int = 0xFFFEF,
)
