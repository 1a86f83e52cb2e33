/*
 * Handles one kind of pushed instruction. It parses the instruction's sender data, reports the
 * instruction's status through AssistantRepo, and may start an in-calling session through
 * AssistantSdkManager. process wraps the work in runBlocking, so the caller's thread waits for the
 * suspend status update before a result is returned. A call starts only when the update returns
 * true and the push is at most 60 seconds old.
 */
package com.coloros.melrelio.member.assistant

import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.familyguard.member.assistant.AssistantSdkManager
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.google.gson.Gson
import com.oplus.sharescreen.sdk.bean.InCallingInfo
import kotlinx.coroutines.runBlocking

class AssistantInstructionProcessor : InstructionHandler() {
    companion object {
        private val TAG = "AssistantInstructionProcessor"
    }

    val gson: Gson = ApiService.getInstance().gson

    /**
     * Returns false without any network call when the parsed info has no instruction id; otherwise
     * it returns the status flag from AssistantRepo.
     */
    private suspend fun updateInstructionStatus(info: AssistantInstructionInfo): Boolean {
        val instructionId: String? = info.instructionId
        instructionId?.let {
            return AssistantRepo.instance.updateInstruction(it)
        }
        return false
    }

    override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult =
        runBlocking {
            AppLog.d(TAG, "onInstructionProcess: ${instruction.instructionId} ${instruction.type}")
            // Any other instruction type gets code -2 at once, with no parsing and no status
            // update.
            if (instruction.type != 211001) return@runBlocking InstructionResult(true, -2)
            val assistantIns = gson.fromJson(
                instruction.senderData,
                AssistantInstructionInfo::class.java
            )

            // The status is reported before the age check, so a stale instruction is still updated
            // on the server even though no call starts.
            val code = updateInstructionStatus(assistantIns)
            AppLog.d(TAG, "onInstructionProcess code: $code")
            // Instructions pushed more than a minute ago do not start the call
            if (System.currentTimeMillis() - assistantIns.pushMillis > 60_000L) {
                // Example: a pushMillis 70,000 ms before now gives 70,000 > 60,000, so code 6
                // returns here and no call starts.
                return@runBlocking InstructionResult(true, 6)
            }
            if (code) {
                AssistantSdkManager.startInCalling(
                    BaseApplication.getAppContext(),
                    InCallingInfo().apply {
                        this.accountT = "${SingletonRepository.getInstance().userToken.value}"
                        this.uniqueId = OpenIdManager.getVaid(true)
                        this.callPkg = "com.coloros.melrelio"
                        this.type = assistantIns.isMaster
                        // The sender's username is used when it is not null. Otherwise the local
                        // family-member table is searched by observerUserId, and a missing row
                        // turns into the text "null" through the string template.
                        this.showName = (
                            instruction.senderUsername ?: run {
                                val member = AppDatabase.getInstance(BaseApplication.getAppContext())
                                    .familyMemberDao().findByUserId("${assistantIns.observerUserId}")
                                "${member?.userName}"
                            }
                        )
                        // Each of these templates turns a null field into the text "null" rather
                        // than leaving it empty.
                        this.roomIdInfo = "${assistantIns.roomId}"
                        this.instructionIdInfo = "${assistantIns.instructionId}"
                        this.statusInstructionIdInfo = "${assistantIns.statusInstructionId}"
                        this.resolutionInfo = "${assistantIns.resolution}"
                    }
                )
            }
            // A started call, and a fresh instruction whose status update returned false, both end
            // with the same code 6.
            return@runBlocking InstructionResult(true, 6)
        }
}
