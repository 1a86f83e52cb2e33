/*
 * Payload carrying the resolution string, with data type 8, flagged as needing a reply.
 */
package com.coloros.sharescreen.statemanager.datatransfer.dataType

import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData

class ResolutionData(var resolution: String) : BaseTransferData() {
    override fun getDataType(): Int {
        return 8
    }

    override fun isNeedReply(): Boolean {
        return true
    }
}
