/*
 * Holds one description text and its optional font colour string.
 */
package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

@Keep
data class DescInfoVO(var text: String, var fontColor: String?)
