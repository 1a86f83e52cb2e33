package com.coloros.familyguard.common.groupmanager.data

/**
 * Send invite by mobile
 * @property mobile String
 * @property countryCallingCode String
 */
class SendInviteParams (
    val mobile: String,
    val countryCallingCode: String = "+86"
)
