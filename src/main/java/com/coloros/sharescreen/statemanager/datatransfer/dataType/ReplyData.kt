/*
 * Payload of data type 9 carrying receivedDataType, flagged as needing no reply.
 */
package com.coloros.sharescreen.statemanager.datatransfer.dataType

import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData

class ReplyData(var receivedDataType: Int) : BaseTransferData() {
    override fun getDataType(): Int {
        return 9
    }

    override fun isNeedReply(): Boolean {
        return false
    }
}
