/*
 * Payload carrying operateTrace, with data type 4, flagged as needing a reply.
 */
package com.coloros.sharescreen.statemanager.datatransfer.dataType

import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData

class OperateTraceData(var operateTrace: Boolean) : BaseTransferData() {
    override fun getDataType(): Int {
        return 4
    }

    override fun isNeedReply(): Boolean {
        return true
    }
}
