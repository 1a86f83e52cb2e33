/*
 * Handles an instruction by reading its sender data as album JSON and refreshing that album's info
 * in a background coroutine.
 */
package com.coloros.melrelio.album.instructions

import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ModifyAlbumInfoLister : InstructionHandler(tag = "From Album Initializer") {
    override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {

        // GlobalScope work is not tied to this handler, so process returns before the refresh
        // runs, and the returned result never reflects the refresh.
        GlobalScope.launch {
            val data = instruction.senderData
            if (data != null) {
                val phone = SingletonRepository.getInstance().userEmailLiveData.value
                val familyNo = instruction.familyId
                val albumData = ApiService.getInstance().gson.fromJson(data, AlbumInstructionData::class.java)
                val albumId = albumData?.albumID

                // All three values are required: a missing user value, a familyId of zero or less,
                // or JSON without atlasId skips the refresh silently.
                if (phone != null && familyNo > 0 && albumId != null) {
                    AlbumInstructionRepo.refreshAlbumInfo(phone, familyNo, albumId, false, false)
                }
            }
        }

        return InstructionResult(true, 6)
    }

}
