/*
 * Holds the inputs for an adult quitting a family group; familyId may be null.
 */
package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/*
 * 成人退出家庭组参数
 */
@Keep
class AdultQuitFamilyParams(familyId: Long?, validateTicket: String, appId: String, businessId: String) {

    val familyId = familyId

    val validateTicket = validateTicket

    val appId = appId

    val businessId = businessId
}
