/*
 * Fetches and reports instructions through one lazily built InstructionApi service, and each
 * suspend method passes the call's result through parseResponse. On first use, the repository
 * reads the service's InvocationHandler. If there is one, the service is replaced by a proxy whose
 * ServiceProxyHandler sends every call back to that handler, so all five methods share the wrapped
 * instance. If no handler can be read, the plain service from ApiService is used.
 */
package com.coloros.familyguard.instruction.repository

import util.encryptString
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.instruction.net.request.InstructionId
import com.coloros.melrelio.instruction.net.request.InstructionProcessResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.instruction.net.response.InstructionStatusResponse
import instruction.api.InstructionApi
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.jvm.internal.Ref

/**
 * 指令 - 仓库层
 */
class InstructionRepository {
    /**
     * A default Kotlin lazy is synchronized, so the proxy is built at most once, even when the
     * first calls come from several threads at once.
     */
    private val instructionService by lazy {
        var service = ApiService.createService(InstructionApi::class.java)
        // 取出原有的 InvocationHandler，成功时再包一层代理
        val ref = Ref.ObjectRef<InvocationHandler?>()
        // Proxy.getInvocationHandler throws when the service is not a proxy instance; the
        // exception is only logged and ref.element stays null.
        runCatching {
            ref.element = Proxy.getInvocationHandler(service)
        }.exceptionOrNull()?.let {
            AppLog.w("proxyRetrofit", "throw ${it.message}")
        }
        // The service is wrapped only when a handler was found, because ServiceProxyHandler with
        // an empty ref would return null for every call.
        if (ref.element != null) {
            service = Proxy.newProxyInstance(
                InstructionApi::class.java.classLoader,
                arrayOf(InstructionApi::class.java),
                ServiceProxyHandler(ref)
            ) as InstructionApi
        }
        service
    }

    /**
     * 请求未处理的指令
     */
    suspend fun queryUnhandledInstruction(): List<Instruction> {
        // A null response or null data gives an empty list; the log text encrypts each
        // instruction's toString before joining them with newlines.
        val instructionResponse = instructionService?.getAllUnhandledInstructions()?.parseResponse()
        AppLog.d(TAG, "queryUnhandledInstruction  ${instructionResponse?.data?.joinToString("\n") { encryptString(it.toString()).orEmpty() }}")
        return instructionResponse?.data ?: emptyList()
    }

    /**
     * 根据指令id 获取指令详情
     * @param instructionId 指令Id
     * @return BaseResponse<Instruction>
     * 指令详情Bean
     */
    suspend fun queryInstructionDetail(instructionId: String): BaseResponse<Instruction>? {
        return instructionService.findInstruction(InstructionId(instructionId)).parseResponse()
    }

    /**
     * 根据指令id 获取指令状态
     * @param instructionId 指令Id
     * @return BaseResponse<InstructionStatusResponse>
     * 指令状态
     */
    suspend fun queryInstructionResult(instructionId: String): BaseResponse<InstructionStatusResponse>? {
        return instructionService?.queryInstructionStatus(InstructionId(instructionId))?.parseResponse()
    }

    /**
     * 根据指令id，通知服务器指令执行结果
     * @param action 指令动作
     * @param instructionId 指令id
     * @return BaseResponse<Unit>
     * 更新结果
     */
    suspend fun updateInstructionStatus(instructionId: String, action: Int): BaseResponse<Unit>? {
        // The id and action go to the server together in one InstructionProcessResult body.
        return instructionService?.updateInstructionStatus(
            InstructionProcessResult(instructionId, action)
        )?.parseResponse()
    }

    /**
     * 忽略账号的指令状态更新
     * @param instructionId 指令Id
     * @param action 指令动作
     */
    suspend fun updateInstructionStatusIgnoreAccount(
        instructionId: String, action: Int
    ): BaseResponse<Any>? {
        // Sends the same request body as updateInstructionStatus, but to the abnormal-scene
        // endpoint.
        return instructionService.updateAbnormalSceneStatus(
            InstructionProcessResult(instructionId, action)
        )?.parseResponse()
    }

    companion object {
        private const val TAG = "InstructionRepository"
    }
}
