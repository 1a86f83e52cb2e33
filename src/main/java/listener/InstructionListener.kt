package listener

import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction

/**
 * An instruction handler that posts notifications: each instruction goes to processInstruction
 * with the result so far, and the notifications it posted can be cancelled again.
 */
abstract class InstructionListener : InstructionHandler() {

    override fun process(instruction: Instruction, result: InstructionResult): InstructionResult =
        processInstruction(instruction, result)

    abstract fun processInstruction(instruction: Instruction, prevResult: InstructionResult): InstructionResult

    abstract fun cancelAllNotification2()

    abstract fun cancelByFamilyId(familyId: Long?)
}
