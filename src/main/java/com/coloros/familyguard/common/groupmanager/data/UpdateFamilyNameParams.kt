package com.coloros.familyguard.common.groupmanager.data

/**
 * Update family name params
 * @property familyName String
 */
class UpdateFamilyNameParams (
    val familyId: Long?,
    val familyName: String
)
