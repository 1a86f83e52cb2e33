package com.coloros.sharescreen.connecting.receiver.viewmodel

import androidx.lifecycle.ViewModel
import com.coloros.sharescreen.request.NetRequest
import com.coloros.sharescreen.request.model.bean.AssistanceMsgVerify
import com.coloros.sharescreen.request.model.bean.GetResult

/**
 * The screen an SMS invite link opens: has the service check the link's room, then asks once for
 * the request's current status.
 */
class InCallSmsFakeViewModel : ViewModel() {

    fun verifyAssistance(
        roomLink: String,
        success: (AssistanceMsgVerify?) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        NetRequest.verifyAssistanceMsg(mapOf("roomInfoLink" to roomLink), success, fail)
    }

    /**
     * A single query: whatever the service answers first is the answer.
     */
    fun queryOnce(
        statusInstructionId: String,
        success: (GetResult?) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        NetRequest.requestGetResult(hashMapOf("instructionId" to statusInstructionId), success, fail, emptyList(), 1000L, 1)
    }
}
