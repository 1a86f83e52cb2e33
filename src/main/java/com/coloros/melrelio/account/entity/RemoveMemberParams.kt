package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * remove member request params.
 */
@Keep
class RemoveMemberParams(
    val memberId: String
)
