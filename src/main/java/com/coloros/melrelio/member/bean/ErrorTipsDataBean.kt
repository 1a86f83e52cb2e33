/*
 * Error tip text and button label; the button visibility flag defaults to true.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

@Keep
data class ErrorTipsDataBean(
    var tips: String = "",
    var notifyOpenButton: String = "",
    var showNotifyOpenButton: Boolean = true,
    var errorReason: Int = 0)
