/*
 * Payload carrying isLocked, with data type 3, flagged as needing no reply.
 */
package com.coloros.sharescreen.statemanager.datatransfer.dataType

import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData

class ScreenLockData(var isLocked: Boolean) : BaseTransferData() {
    override fun getDataType(): Int {
        return 3
    }

    override fun isNeedReply(): Boolean {
        return false
    }
}
