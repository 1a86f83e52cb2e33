/*
 * Handles an add-media instruction by refreshing an album already stored locally. It parses the
 * album id from the sender data and checks the user and family. The work runs in a background
 * coroutine, so process returns before the refresh finishes.
 */
package com.coloros.melrelio.album.instructions

import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 添加照片监听器
 */
class AddMediaListener : InstructionHandler(0, "From Album Initializer") {

    override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
        GlobalScope.launch {
            val sender = instruction.senderData
            if (sender != null) {
                val ownerId = SingletonRepository.getInstance().userEmailLiveData.value
                val familyId = instruction.familyId
                // If the parse yields null, albumId is null and nothing happens.
                val data = ApiService.getInstance().gson.fromJson(sender, AlbumInstructionData::class.java)
                val albumId = data?.albumID

                // The refresh needs a signed-in user email, a familyId above zero and an album id.
                // If any is missing, the instruction is dropped.
                if (ownerId != null && familyId > 0 && albumId != null) {
                    // createIfAbsent is false, so an album with no local row is not inserted,
                    // though the cards still get refreshed.
                    AlbumInstructionRepo.refreshAlbumInfo(ownerId, familyId, albumId, createIfAbsent = false)
                }
            }
        }
        // Returned right away, whether or not the launched refresh later succeeds.
        return InstructionResult(true, 6)
    }

}
