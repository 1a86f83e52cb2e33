/*
 * Payload carrying allowControl, with data type 2, flagged as needing a reply.
 */
package com.coloros.sharescreen.statemanager.datatransfer.dataType

import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData

class AllowControlData(var allowControl: Boolean) : BaseTransferData() {
    override fun getDataType(): Int {
        return 2
    }

    override fun isNeedReply(): Boolean {
        return true
    }
}
