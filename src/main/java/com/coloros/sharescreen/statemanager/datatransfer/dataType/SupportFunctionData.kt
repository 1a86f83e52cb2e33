/*
 * Payload carrying the supportFunction integer, with data type 5, flagged as needing no reply.
 */
package com.coloros.sharescreen.statemanager.datatransfer.dataType

import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData

class SupportFunctionData(var supportFunction: Int) : BaseTransferData() {
    override fun getDataType(): Int {
        return 5
    }

    override fun isNeedReply(): Boolean {
        return false
    }
}
