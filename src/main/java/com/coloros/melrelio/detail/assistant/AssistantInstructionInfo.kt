/*
 * Mutable holder for one assistant instruction's fields, all defaulting to null or zero so it can
 * be built empty.
 */
package com.coloros.melrelio.detail.assistant

data class AssistantInstructionInfo (
    var roomId: String? = null,
    var isMaster: Int = 0,
    var pushMillis: Long = 0,
    var statusInstructionId: String? = null,
    var instructionId: String? = null,
    var observerUserId: String? = null,
    var detail: String? = null,
    var mobile: String? = null,
    var resolution: String? = null,
)
