package com.coloros.familyguard.common.groupmanager.data

/**
 * User id by mobile number params
 * @property mobile String
 */
class UserIdByMobileParams (
    val mobile: String
)
