package com.coloros.sharescreen.statemanager.datatransfer.dataType

import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData

/**
 * Type code 1: a navigation key (home, back, recents) the viewer pressed, for the sharing side to
 * perform. Sent once, without asking for a reply, so a resend can't press the key twice.
 */
class KeyClick(var keyCode: Int) : BaseTransferData() {
    override fun getDataType(): Int {
        return 1
    }

    override fun isNeedReply(): Boolean {
        return false
    }
}
