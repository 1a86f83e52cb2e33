/*
 * Pairs a nullable family ID with the family name sent for audit.
 */
package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 *  审核家庭名称参数
 */
@Keep
class AuditFamilyName(familyId: Long?, familyName: String) {
    val familyId= familyId
    val familyName= familyName
}
