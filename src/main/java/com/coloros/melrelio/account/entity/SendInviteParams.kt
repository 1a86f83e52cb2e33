package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * send invite link request params.
 */
@Keep
class SendInviteParams(
    val mobile: String,
    val countryCallingCode: String = "+86"
)
