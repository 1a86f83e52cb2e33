/*
 * Keeps SubscribeNotification's title and detail button but overrides buildSenderText, so the
 * content is always a fixed status sentence naming the sender.
 */
package com.coloros.melrelio.notification.headsupnotification

import app.resources.R
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.instruction.net.response.Instruction

class SubscribeStatusNotification : SubscribeNotification() {
    override fun buildSenderText(instruction: Instruction): String? {
        return context.getString(context.selectByPlatform(R.string.str_subscribe_status_oplus, R.string.str_subscribe_status_oversea),
                instruction.senderUsername)
    }
}
