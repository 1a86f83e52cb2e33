/*
 * Request body wrapping one instruction id; @Keep stops shrinking from renaming its field.
 */
package com.coloros.melrelio.instruction.net.request

import androidx.annotation.Keep

@Keep
class InstructionId(val instructionId: String)
