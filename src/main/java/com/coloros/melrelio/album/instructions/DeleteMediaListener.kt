/*
 * Handles a delete-media instruction in a background coroutine. It first removes the listed images
 * from local content, then refreshes the album's info from the server if the user, family and
 * album id are all valid. The two steps are independent, so either can run without the other.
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
 * 删除照片监听器
 */
class DeleteMediaListener : InstructionHandler(0, "From Album Initializer") {

    override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
        GlobalScope.launch {
            val sender = instruction.senderData
            if (sender != null) {
                val data = ApiService.getInstance().gson.fromJson(sender, AlbumInstructionData::class.java)
                val imageIds = data?.mediaIds
                val albumId = data?.albumID
                val ownerId = SingletonRepository.getInstance().userEmailLiveData.value
                val familyId = instruction.familyId

                // A missing mediaIds list skips the deletion, but the refresh below can still run.
                if (imageIds != null) {
                    AlbumInstructionRepo.deleteImages(imageIds)
                }
                if (ownerId != null && familyId > 0 && albumId != null) {
                    // resetOrder false keeps the album's existing orderKey. createIfAbsent false
                    // means an album with no local row is not recreated.
                    AlbumInstructionRepo.refreshAlbumInfo(ownerId, familyId, albumId, false, false)
                }
            }
        }
        // Returned before the deletion and refresh finish.
        return InstructionResult(true, 6)
    }

}
