package com.coloros.sharescreen.common.utils

import android.telephony.PhoneNumberUtils

/**
 * Description: Textview PhoneNumber format
 */
object PhoneNumberFormatter {
    /**
     * Builder lengths after which a space is appended. 3 and 8 give 3-4-4 grouping.
     */
    private val spaceIndexesA = arrayOf(3, 8)
    private val spaceIndexesB = arrayOf(4, 9)
    private val dashIndexesA = arrayOf(3, 7, 12)
    private val dashIndexesB = arrayOf(4, 8, 13)

    /**
     *Format phone number with spaces, grouped 3-4-4
     * @param phoneNumber input string
     */
    fun formatWithSpaces(phoneNumber: String): String {
        val strBuilder = StringBuilder()
        // Only an exact "+86" prefix is removed. Other country codes stay in the output.
        val phone = if (phoneNumber.startsWith("+86")) {
            phoneNumber.substring(3)
        } else {
            phoneNumber
        }
        // Spaces in the input are skipped and regrouped. Example: "138 1234 5678" or "13812345678"
        // both give "138 1234 5678". No space is added after the last character.
        for (index in 0..phone.length - 1) {
            if (phone[index] != ' ') {
                strBuilder.append(phone[index])
                val length = strBuilder.length
                if (length in spaceIndexesA) {
                    if (index != phone.length - 1) {// the end
                        strBuilder.insert(strBuilder.length, ' ')
                    }
                }
            } else if (index == phone.length - 1) {// the end
                if (strBuilder.endsWith(' ')) {
                    strBuilder.setLength(strBuilder.length - 1)
                }
            }
        }
        return strBuilder.toString()
    }

    /**
     * Format the phone number
     * @param numbers phone number + country code
     * @return phone number
     */
    fun formatPhoneNumber(numbers: String): String {
        // Spaces are stripped first. "CN" is the default region for numbers without a country
        // code.
        val resultNumbers = stripSpaces(numbers)
        // format phone number
        return PhoneNumberUtils.formatNumber(resultNumbers, null, "CN")
    }

    /**
     * Strip space in phone number
     * @param numbers phone number
     * @return number without space
     */
    fun stripSpaces(numbers: String): String {
        return numbers.replace(" ", "")
    }
}
