/*
 * Carries only the family name as a read-only parameter object.
 */
package com.coloros.melrelio.common.groupmanager.data

class CreateFamilyParams(familyName: String) {
    val familyName: String = familyName
}
