/*
 * Holds a family id, typed as a String, and a vaId; both can be reassigned.
 */
package com.coloros.melrelio.common.groupmanager.data

class LogoutRequestParams(familyId: String, vaId: String) {
    var familyId = familyId
    var vaId = vaId
}
