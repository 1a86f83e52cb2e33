/*
 * Shared result that is disabled and has code -2, so isSuccess is always false.
 */
package com.coloros.melrelio.instruction

object SkippedInstructionResult : InstructionResult(false, -2) {
}
