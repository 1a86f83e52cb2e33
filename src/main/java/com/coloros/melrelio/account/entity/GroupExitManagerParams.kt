/*
 * Holds a nullable group ID and a message ID, both fixed at construction.
 */
package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

@Keep
class GroupExitManagerParams(/*组ID*/familyId: Long?, /*消息ID*/messageId: String) {

    val familyId = familyId

    val messageId = messageId
}
