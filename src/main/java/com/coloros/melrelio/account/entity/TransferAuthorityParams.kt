package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * transfer authority request params.
 */
@Keep
class TransferAuthorityParams(
    val familyId: Long,
    val memberId: String
)
