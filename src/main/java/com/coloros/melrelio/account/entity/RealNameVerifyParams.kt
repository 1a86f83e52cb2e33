package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * real name verify request params.
 */
@Keep
class RealNameVerifyParams(
    val userRealName: String,
    val userIdNumber: String,
    val brand: String
)
