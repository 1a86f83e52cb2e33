/*
 * Payload carrying flagSwitchData, with data type 6, flagged as needing a reply.
 */
package com.coloros.sharescreen.statemanager.datatransfer.dataType

import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData

class SwitchRoleData(var flagSwitchData: Int) : BaseTransferData() {
    override fun getDataType(): Int {
        return 6
    }

    override fun isNeedReply(): Boolean {
        return true
    }
}
