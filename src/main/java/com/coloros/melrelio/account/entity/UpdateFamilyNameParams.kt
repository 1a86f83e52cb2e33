package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * update family name request params.
 */
@Keep
class UpdateFamilyNameParams(
    val familyId: Long?,
    val familyName: String
)
