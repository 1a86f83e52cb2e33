/*
 * Groups the family id, validation ticket, app id and business id into one read-only parameter
 * object.
 */
package com.coloros.melrelio.common.groupmanager.data

class AdultQuitFamilyParams(familyId: Long?, validateTicket: String,
                            appId: String, businessId: String) {
    val familyId: Long? = familyId
    val validateTicket: String = validateTicket
    val appId: String = appId
    val businessId: String = businessId
}
