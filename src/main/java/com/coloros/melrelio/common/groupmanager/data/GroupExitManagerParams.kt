/*
 * Pairs a nullable family id with a message id, both read-only.
 */
package com.coloros.melrelio.common.groupmanager.data

class GroupExitManagerParams(familyId: Long?, messageId: String) {
    val familyId: Long? = familyId
    val messageId: String = messageId
}
