/*
 * Request body pairing an instruction id with a reported status code.
 */
package com.coloros.melrelio.instruction.net.request

import androidx.annotation.Keep

@Keep
class InstructionProcessResult(var instructionId: String, val status: Int) {

}
