package com.coloros.melrelio.common.extension

import android.telephony.PhoneNumberUtils

/**
 * Whether this text, as typed into a phone field with its formatting removed, is a phone number that can be
 * dialled: the platform's rule (digits with an optional leading "+"; an empty text is not).
 */
fun String.isValidPhoneNumber(): Boolean = PhoneNumberUtils.isGlobalPhoneNumber(this)
