/*
 * String checks: one looks for any character in a fixed set of emoji-like ranges, and one tests
 * that every character is a dialable non-separator.
 */
package com.coloros.familyguard.common.extension

import android.telephony.PhoneNumberUtils
import java.util.regex.Pattern

/**
 * 文本扩展
 *
 */
fun String.containsEmoji(): Boolean {
    val p = Pattern.compile("[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]")
    val matcher = p.matcher(this)
    return matcher.find()
}

fun String?.isDialable(): Boolean {
    if (this == null || this.isEmpty()) {
        return false
    }
    val count = this.length
    for (i in 0 until count) {
        // Uppercasing makes lowercase letters count as their capitals. A separator such as '-'
        // makes "123-456" return false.
        val c = Character.toUpperCase(this[i])
        if (!PhoneNumberUtils.isNonSeparator(c)) {
            return false
        }
    }
    return true
}
