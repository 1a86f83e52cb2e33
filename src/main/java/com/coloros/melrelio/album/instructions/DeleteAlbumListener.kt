/*
 * Handles a delete-album instruction. In a background coroutine it parses the album id, marks an
 * in-progress upload to that album as failed, and then deletes the album row. Unlike the other
 * album handlers, it checks neither the user nor the family.
 */
package com.coloros.melrelio.album.instructions

import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 删除专辑监听器
 */
class DeleteAlbumListener : InstructionHandler(0, "From Album Initializer") {

    override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
        GlobalScope.launch {
            val sender = instruction.senderData
            if (sender != null) {
                val data = ApiService.getInstance().gson.fromJson(sender, AlbumInstructionData::class.java)
                val albumId = data?.albumID

                if (albumId != null) {
                    val bean = AlbumUploadManager.getUploadBeanSnapshot()
                    // A null snapshot makes this comparison false, so an upload is only failed
                    // when it targets the album being deleted.
                    if (albumId == bean?.albumId) {
                        // The upload is failed before the row is deleted.
                        AlbumUploadManager.setUploadStatusFail(BaseApplication.getAppContext(), 3)
                    }

                    // This is a local delete only. No widget cards are reprocessed here.
                    AlbumInstructionRepo.deleteAlbum(albumId)
                }
            }
        }
        // Returned without waiting for the coroutine.
        return InstructionResult(true, 6)
    }

}
