/*
 * Pairs a nullable family id with a family name, both read-only.
 */
package com.coloros.melrelio.common.groupmanager.data

class AuditFamilyName(familyId: Long?, familyName: String) {
    val familyId: Long? = familyId
    val familyName: String = familyName
}
