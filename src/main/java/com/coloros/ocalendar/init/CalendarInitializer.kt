/*
 * Registers a global instruction handler at app startup through androidx.startup. The handler
 * forwards three specific instruction types to InstructionProcessor and reports them as handled.
 * All other types are declined.
 */
package com.coloros.ocalendar.init

import android.content.Context
import androidx.startup.Initializer
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction

class CalendarInitializer : Initializer<Unit> {

    companion object

    private fun registerInstructionHandler() {
        InstructionManager.addGlobalListener(CalendarInstructionHandler())

    }

    override fun create(context: Context) {
        registerInstructionHandler()
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // An empty list means no other initializer has to run before this one.
        return mutableListOf()
    }

    class CalendarInstructionHandler : InstructionHandler() {

        override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
            // prevResult is ignored. A matching type returns true with 6 after processing, and
            // anything else returns false with -2.
            return if (instruction.type == 181001 || instruction.type == 181002 || instruction.type == 181003) {
                InstructionProcessor.process(instruction)
                InstructionResult(true, 6)
            } else {
                InstructionResult(false, -2)
            }
        }

    }

}
