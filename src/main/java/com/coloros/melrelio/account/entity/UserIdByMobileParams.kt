package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * get userId by mobile number request params.
 */
@Keep
class UserIdByMobileParams(
    val mobile: String
)
