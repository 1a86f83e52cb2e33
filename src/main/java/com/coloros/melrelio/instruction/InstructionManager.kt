/*
 * Pulls unhandled instructions from a repository, queues them on one unlimited channel, and hands
 * each to the handlers registered for its type. A collector started in init reads the channel and
 * launches one IO coroutine per instruction. That coroutine first marks the instruction with
 * status 4 (except type 211001). It stops if the update reply code is 6005003, else offers the
 * instruction to type handlers in ascending code order, then to global handlers stored under
 * Int.MAX_VALUE. The handler map is shared state, changed under the object's monitor, and dispatch
 * iterates over copies of it.
 */
package com.coloros.melrelio.instruction

import android.util.SparseArray
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.instruction.net.response.InstructionStatusResponse
import com.coloros.familyguard.instruction.repository.InstructionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import report.EventReporter
import kotlin.math.max

/**
 *
 * 指令发送、分发、回调
 *
 */
@Suppress("EXPERIMENTAL_API_USAGE")
object InstructionManager {

    private const val TAG = "InstructionManager"

    val instance get() = this

    private var pullJob: Job? = null
    private var loopPullJob: Job? = null
    /**
     * Wait between loop iterations; loopPullInstructions raises anything below 10000 to 10000, so
     * asking for 5000 gives 10000.
     */
    var pullInterval = 10000L
        private set

    /**
     * Each list stays sorted by ascending handler code; the key Int.MAX_VALUE holds the global
     * handlers, so an instruction whose type equals Int.MAX_VALUE would reach them as type
     * handlers.
     */
    private val listenersByType = SparseArray<MutableList<InstructionHandler>>()

    private val instructionRepository: InstructionRepository by lazy {
        InstructionRepository()
    }

    /**
     * Unlimited capacity means send never suspends, and instructions reach the collector in the
     * order they were sent.
     */
    private val instructionChannel = Channel<Instruction>(Channel.UNLIMITED)

    /**
     * Set by requestDispatchInstruction and cleared by the polling loop, which skips one query
     * each time it finds it set.
     */
    var instructionRequested = false

    init {
        // Instructions are read one at a time, but dispatchInstruction returns as soon as it has
        // launched its coroutine, so handling of consecutive instructions can overlap.
        GlobalScope.launch(Dispatchers.Default) {
            for (instruction in instructionChannel) {
                dispatchInstruction(instruction)
            }
        }
    }

    /**
     * 取消循环轮询
     */
    @JvmStatic
    fun cancelLoopPull() {
        AppLog.i(TAG, "cancelLoopPull")
        loopPullJob?.cancel()
    }

    private suspend fun dispatchInstruction(instruction: Instruction) {
        GlobalScope.launch(Dispatchers.IO) {
            //211001类型不上报状态
            var instructionStatus: Int? = 0
            if (instruction.type != 211001) {
                val alreadyHandledResponse =
                    instructionRepository.updateInstructionStatus(instruction.instructionId, 4)
                instructionStatus = alreadyHandledResponse?.code
            }
            if (instructionStatus == 6005003) {
                //指令已经执行,不再分发
                return@launch
            }
            // The result is threaded through the chain: each handler gets the previous one, and
            // the first that returns enabled stops the chain.
            var result: InstructionResult = SkippedInstructionResult
            val listeners = listenersByType[instruction.type]?.let {
                // Iterating a copy lets handlers add or remove listeners during dispatch without
                // changing the list being walked.
                copyListeners(it)
            }

            if (listeners != null) {
                for (listener in listeners) {
                    result = dispatchToListener(instruction, listener, result)
                    if (result.enabled) {
                        break
                    }
                }
            }
            // Global handlers run only when no type handler enabled the result, and they start
            // from the last result the type handlers produced.
            if (!result.enabled) {
                var globalListeners: MutableList<InstructionHandler>? = null
                listenersByType[Int.MAX_VALUE]?.let {
                    globalListeners = copyListeners(it)
                }
                globalListeners?.let {
                    for (listener in it) {
                        result = dispatchToListener(instruction, listener, result)
                        if (result.enabled) {
                            break
                        }
                    }
                }

            }
            // The result's code becomes the stored status, written only when isSuccess() holds.
            if (result.isSuccess()) {
                instructionRepository.updateInstructionStatus(instruction.instructionId, result.code)
            }
        }
    }

    /**
     * An exception from a handler is logged and the incoming result is returned unchanged, so the
     * chain moves on to the next handler.
     */
    private fun dispatchToListener(
        instruction: Instruction,
        listener: InstructionHandler,
        result: InstructionResult,
    ): InstructionResult {
        var newResult = result
        try {
            newResult = listener.process(instruction, result)
            AppLog.d(
                TAG,
                "dispatched instruction type:" + instruction.type + " to listener with tag:" + listener.tag
                        + " priority:" + listener.code + ",result is handled:" + newResult.enabled + " "
            )
        } catch (ex: Exception) {
            AppLog.e(TAG, ex.message)
        }
        return newResult
    }


    @Synchronized
    private fun copyListeners(list: MutableList<InstructionHandler>): MutableList<InstructionHandler> {
        val arrayList = ArrayList<InstructionHandler>()
        arrayList.addAll(list)
        return arrayList
    }

    /**
     * Because the new entry goes before equal codes, the most recently added of several same-code
     * handlers is tried first.
     */
    @Synchronized
    private fun insertListenerSorted(
        listener: InstructionHandler,
        instructionListeners: MutableList<InstructionHandler>
    ) {
        // The new listener goes before the first one with an equal or higher code. With codes [1,
        // 5], a new 3 lands at index 1, and a new 7 goes last.
        val idx = instructionListeners.indexOfFirst { it.code >= listener.code }
        instructionListeners.add(if (idx < 0) instructionListeners.size else idx, listener)
    }

    /**
     * 循环拉取指令
     */
    @JvmStatic
    fun loopPullInstructions(interval: Long = 20000L) {
        AppLog.i(TAG, "loopPullInstructions")
        pullInterval = max(interval, 10000L)
        // Cancelling first keeps a single polling loop alive when this is called again.
        loopPullJob?.cancel()
        loopPullJob = GlobalScope.launch(Dispatchers.IO) {
            while (true) {
                // A pushed instruction suppresses the next query: with interval 20000, a push at 5
                // s skips the 20 s query, so the next one runs at 40 s.
                if (instructionRequested) {
                    instructionRequested = false
                } else {
                    val instructions = instructionRepository.queryUnhandledInstruction()
                    requestDispatchInstructions(instructions)
                }
                delay(pullInterval)
            }
        }
    }

    @JvmStatic
    fun isLoopPullActive(): Boolean {
        // False when no loop was ever started or after cancelLoopPull.
        return loopPullJob?.isActive ?: false
    }

    @JvmStatic
    private fun validInstruction(instruction: Instruction): Instruction? {
        return try {
            // An empty id or any exception while reading it yields null, and the instruction is
            // then dropped.
            if (instruction.instructionId.isNotEmpty()) instruction else null
        } catch (ex: Exception) {
            null
        }
    }

    private fun prepareInstructions(instructions: List<Instruction>): List<Instruction> {
        return instructions
    }

    fun pullInstructions() {
        // A call made while a pull is running does nothing; the job clears itself after
        // dispatching.
        if (pullJob == null) {
            pullJob = GlobalScope.launch(Dispatchers.IO) {
                val associatedAccountInstructions = instructionRepository.queryUnhandledInstruction()
                requestDispatchInstructions(associatedAccountInstructions)
                pullJob = null
            }
        }
    }

    private fun pullInstructionsDelay(delay: Long) {
        // Unlike pullInstructions there is no guard, so each call starts its own independent
        // delayed pull.
        GlobalScope.launch(Dispatchers.IO) {
            //延迟拉取
            delay(delay)
            val associatedAccountInstructions = instructionRepository.queryUnhandledInstruction()
            requestDispatchInstructions(associatedAccountInstructions)
        }
    }

    /**
     * Fire-and-forget, whereas submitInstructionStatus suspends the caller until the same
     * repository call finishes.
     */
    fun reportInstructionStatus(instructionId: String, status: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            instructionRepository.updateInstructionStatus(instructionId, status)
        }
    }

    suspend fun saveInstructionStatus(instructionId: String, status: Int) {
        // Uses the repository's IgnoreAccount update, unlike submitInstructionStatus.
        instructionRepository.updateInstructionStatusIgnoreAccount(instructionId, status)
    }

    suspend fun submitInstructionStatus(instructionId: String, status: Int) {
        instructionRepository.updateInstructionStatus(instructionId, status)
    }

    fun requestDispatchInstruction(instruction: Instruction, isNotUpdate: Boolean) {
        instructionRequested = true
        EventReporter.reportInstruction(
            instruction.instructionId,
            instruction.type,
            "0",
            instruction.familyId.toString(),
            "0"
        )
        // The event is reported before validation, so an instruction with an empty id is reported
        // but never queued.
        GlobalScope.launch(Dispatchers.Default) {
            validInstruction(instruction)?.let {
                instructionChannel.send(instruction)
            }
        }
    }

    fun requestDispatchInstructions(instructions: List<Instruction>) {
        // Batched instructions skip validInstruction and are all sent, in list order, from one
        // coroutine.
        GlobalScope.launch(Dispatchers.Default) {
            prepareInstructions(instructions).forEach {
                EventReporter.reportInstruction(
                    it.instructionId,
                    it.type,
                    "0",
                    it.familyId.toString(),
                    "1"
                )
                instructionChannel.send(it)
            }
        }
    }

    @Synchronized
    fun addListener(type: Int, instructionListener: InstructionHandler) {
        var list = listenersByType[type]
        if (list == null) {
            list = ArrayList()
            listenersByType.put(type, list)
        }
        // contains relies on equals, so re-registering the same handler leaves its position
        // unchanged.
        if (!list.contains(instructionListener)) {
            insertListenerSorted(instructionListener, list)
        }
    }

    @Synchronized
    fun removeListener(type: Int, instructionListener: InstructionHandler): Boolean {
        val list = listenersByType[type]
        // Returns false when the type has no list or the handler is absent; an emptied list stays
        // in the map.
        return list?.remove(instructionListener) ?: false
    }

    fun addGlobalListener(instructionListener: InstructionHandler) {
        addListener(Int.MAX_VALUE, instructionListener)
    }

    /**
     * Blocks the calling thread until the repository returns, and yields null on a null or
     * unsuccessful response, on null data, or on any Throwable.
     */
    fun queryInstructionDetail(instructionId: String): Instruction? = runBlocking {
        try {
            val response = instructionRepository.queryInstructionDetail(instructionId)
            response?.let {
                if (response.isSuccess() && it.data != null) {
                    AppLog.d(TAG, "queryInstructionDetail success:" + response.data)
                    it.data
                } else {
                    AppLog.e(TAG, "queryInstructionDetail fail:$it")
                    null
                }
            }
        } catch (ex: Throwable) {
            AppLog.e(TAG, "queryInstructionDetail exception:" + ex.message)
            null
        }
    }

    fun queryInstructionStatus(instructionId: String): BaseResponse<InstructionStatusResponse> =
        runBlocking {
            // A null reply throws NullPointerException, and other exceptions reach the caller,
            // unlike in queryInstructionDetail.
            instructionRepository.queryInstructionResult(instructionId)!!
        }
}
