package com.coloros.melrelio.instruction

/**
 * Open so that fixed shared results like SkippedInstructionResult can extend it.
 */
open class InstructionResult(val enabled: Boolean, val code: Int) {

    // Codes -1 and -2 never count as success.
    fun isSuccess(): Boolean {
        return enabled && code != -1 && code != -2
    }

    companion object

}
