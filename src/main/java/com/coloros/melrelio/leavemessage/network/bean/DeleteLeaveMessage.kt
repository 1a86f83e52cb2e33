package com.coloros.melrelio.leavemessage.network.bean

import androidx.annotation.Keep

/**
 * This is for NetWorking use
 *
 */
@Keep
class DeleteLeaveMessage {
    /**
     * Stays null until the ids of the notes to delete are assigned.
     */
    var noteIds: List<String>? = null
}
