package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * validate link request params.
 */
@Keep
data class ValidateLinkParams(
    val linkId: String
)
