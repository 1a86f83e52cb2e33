/*
 * Request body that AssistantRepo sends to report an instruction's status.
 */
package com.coloros.melrelio.member.assistant

import androidx.annotation.Keep

@Keep
data class AssistantParams(
    val instructionId: String? = null,
    val status: Int = 0
)
