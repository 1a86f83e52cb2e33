/*
 * Retrofit endpoints for the instruction service, each a suspend POST whose Response carries the
 * HTTP status and a BaseResponse body.
 */
package instruction.api

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.instruction.net.request.InstructionId
import com.coloros.melrelio.instruction.net.request.InstructionProcessResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.instruction.net.response.InstructionStatusResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface InstructionApi {

    @POST("/core/instruction/v1/status/update")
    suspend fun updateInstructionStatus(@Body instructionProcessResult: InstructionProcessResult): Response<BaseResponse<Unit>>

    /**
     * Takes the same request body as the instruction status update but posts to the abnormal-scene
     * endpoint, and its response data is untyped.
     */
    @POST("/core/abnormal-scene/v1/instruction/update-status")
    suspend fun updateAbnormalSceneStatus(@Body instructionProcessResult: InstructionProcessResult): Response<BaseResponse<Any>>

    /**
     * The only endpoint here that sends no request body; it returns a list of instructions.
     */
    @POST("/core/instruction/v1/get-all-unhandled")
    suspend fun getAllUnhandledInstructions(): Response<BaseResponse<List<Instruction>>>

    /**
     * Both this call and findInstruction take an InstructionId; this one returns a status
     * response, the other the full Instruction.
     */
    @POST("/core/instruction/v1/status/query")
    suspend fun queryInstructionStatus(@Body instructionId: InstructionId): Response<BaseResponse<InstructionStatusResponse>>

    @POST("/core/instruction/v1/find-by-instruction")
    suspend fun findInstruction(@Body instructionId: InstructionId): Response<BaseResponse<Instruction>>

}
