/*
 * Immutable instruction id and integer status; the defaults are null and 0.
 */
package com.coloros.melrelio.detail.assistant

data class AssistantParams(
    val instructionId: String? = null,
    val status: Int = 0
)
