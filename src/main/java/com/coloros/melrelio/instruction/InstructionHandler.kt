/*
 * Base class for instruction handlers: each subclass carries a code and a tag, and turns an
 * Instruction plus the prior result into a new InstructionResult.
 */
package com.coloros.melrelio.instruction

import com.coloros.melrelio.instruction.net.response.Instruction
import org.json.JSONException

abstract class InstructionHandler(val code: Int = 2, val tag: String = "") {

    /**
     * 处理指令
     *
     * @throws JSONException 解析senderData异常
     * @throws InterruptedException 等待异常
     * @return 处理得到的结果
     */
    @Throws(InterruptedException::class, JSONException::class)
    abstract fun process(instruction: Instruction, result: InstructionResult): InstructionResult

    companion object

}
