/*
 * Carries one family id, which defaults to 0 when none is given.
 */
package com.coloros.melrelio.common.groupmanager.data

class LoginOutParams(familyId: Long = 0) {
    val familyId: Long = familyId
}
