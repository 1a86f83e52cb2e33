/*
 * Wraps a single nullable family id as a read-only parameter object.
 */
package com.coloros.melrelio.common.groupmanager.data

class CommonFamilyIdParams(familyId: Long?) {
    val familyId: Long? = familyId
}
