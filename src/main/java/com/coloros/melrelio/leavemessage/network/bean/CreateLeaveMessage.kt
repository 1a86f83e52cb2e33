/*
 * Holds the fields for creating a leave message as a mutable bean that @Keep preserves, with a
 * toString that shows the two timestamps as java.util.Date values, which read them as milliseconds
 * since the epoch.
 */
package com.coloros.melrelio.leavemessage.network.bean

import androidx.annotation.Keep
import java.util.Date

/**
 * This is for NetWorking use
 *
 */
@Keep
class CreateLeaveMessage {
    var receiverUserId: String? = ""
    var familyId: Long? = 0
    var content: String? = ""
    var repeatFrequency: Int? = 0
    var isHighPriority: Boolean? = false
    var remindTime: Long? = 0
    /**
     * Unlike the other fields, this defaults to null rather than zero, so an end time that was
     * never set can be told apart from zero.
     */
    var endTime: Long? = null

    override fun toString(): String {
        return StringBuilder()
                .append("CreateLeaveMessage: {")
                .append("receiverUserId=").append(receiverUserId).append(", ")
                .append("familyId=").append(familyId).append(", ")
                .append("content=").append(content).append(", ")
                .append("repeatFrequency=").append(repeatFrequency).append(", ")
                .append("isHighPriority=").append(isHighPriority).append(", ")
                .append("remindTime=").append(remindTime?.let { Date(it) }).append(", ")
                .append("endTime=").append(appendEndTime(endTime))
                .append("}")
                .toString()
    }

    /**
     * A non-null end time is wrapped in a Date; a null one returns null, which StringBuilder
     * appends as the text null.
     */
    private fun appendEndTime(endTime: Long?): Date? {

        return endTime?.let { Date(it) }
    }
}
