package com.coloros.familyguard.common.groupmanager.data

/**
 * Transfer authority params
 * @property familyId Long
 * @property memberId String
 */
class TransferAuthorityParams(
    public val familyId: Long,
    val memberId: String
)
