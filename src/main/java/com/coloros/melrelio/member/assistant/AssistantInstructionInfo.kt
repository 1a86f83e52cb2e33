/*
 * Keep-annotated mutable holder for one assistant instruction's room, role flag, timestamp, IDs
 * and payload, with every field defaulted.
 */
package com.coloros.melrelio.member.assistant

import androidx.annotation.Keep

@Keep
data class AssistantInstructionInfo(
    var roomId: String? = null,
    var isMaster: Int = 0,
    var pushMillis: Long = 0,
    var statusInstructionId: String? = null,
    var instructionId: String? = null,
    var observerUserId: String? = null,
    var detail: String? = null,
    var mobile: String? = null,
    var resolution: String? = null
)
