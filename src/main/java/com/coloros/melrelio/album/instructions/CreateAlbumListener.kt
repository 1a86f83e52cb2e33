/*
 * Handles a create-album instruction. It parses the album id from the sender data, checks the
 * signed-in user and family, and fetches the album in a background coroutine. process returns
 * before that work completes.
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
 * 创建专辑监听器
 */
class CreateAlbumListener : InstructionHandler(0, "From Album Initializer") {

    override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
        GlobalScope.launch {
            val sender = instruction.senderData
            if (sender != null) {
                val ownerId = SingletonRepository.getInstance().userEmailLiveData.value
                val familyId = instruction.familyId
                // A null parse result leaves albumId null, so nothing is done.
                val data = ApiService.getInstance().gson.fromJson(sender, AlbumInstructionData::class.java)
                val albumId = data?.albumID

                if (ownerId != null && familyId > 0 && albumId != null) {
                    // The defaults apply here, resetOrder true and createIfAbsent true. A missing
                    // album is inserted and an existing one is updated, and either way it gets the
                    // key min - 1.
                    AlbumInstructionRepo.refreshAlbumInfo(ownerId, familyId, albumId)
                }
            }
        }
        // This value does not depend on the outcome of the launched work.
        return InstructionResult(true, 6)
    }

}
