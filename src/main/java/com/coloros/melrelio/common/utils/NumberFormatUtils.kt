package com.coloros.melrelio.common.utils

/**
 * Digits of any script in a note become ASCII digits, so the server reads the numbers a user typed
 * whatever the keyboard's locale.
 */
object NumberFormatUtils {
    fun normalize(text: String?): String? {
        if (text == null) return null
        val sb = StringBuilder(text.length)
        for (c in text) {
            val d = Character.digit(c, 10)
            sb.append(if (d >= 0 && c !in '0'..'9') '0' + d else c)
        }
        return sb.toString()
    }

    /**
     * A count as the user's locale writes it (album upload notifications and dialogs).
     */
    fun format(number: Int): String = java.text.NumberFormat.getInstance().format(number)

    /**
     * A number's text laid out by a DecimalFormat pattern (the member location card writes map
     * coordinates with six decimals, "0.000000"); the point is always '.', as the map service reads it.
     */
    fun format(number: String, pattern: String): String =
        java.text.DecimalFormat(pattern, java.text.DecimalFormatSymbols(java.util.Locale.US)).format(number.toDouble())
}
