package com.coloros.familyguard.common.groupmanager.data

/**
 * Remove member params
 * @property memberId String
 */
class RemoveMemberParams (
    val memberId: String,
)
