/*
 * Payload carrying requestControlState, with data type 7, flagged as needing a reply.
 */
package com.coloros.sharescreen.statemanager.datatransfer.dataType

import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData

class RequestControlData(var requestControlState: Int) : BaseTransferData() {
    override fun getDataType(): Int {
        return 7
    }

    override fun isNeedReply(): Boolean {
        return true
    }
}
