/*
 * Supplies the sender text for a SubscribeNotification as usernameContent, formatted with the
 * instruction's sender username.
 */
package com.coloros.melrelio.notification.headsupnotification

import com.coloros.melrelio.instruction.net.response.Instruction
import app.resources.ResourceIds

class UsernameNotification : SubscribeNotification() {

    override fun buildSenderText(instruction: Instruction): String {
        return context.getString(ResourceIds.usernameContent, instruction.senderUsername)
    }

}
