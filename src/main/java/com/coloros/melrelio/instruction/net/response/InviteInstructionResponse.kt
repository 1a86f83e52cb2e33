/*
 * Invite response fields: a user's name, id and avatar URL, plus a family id and name.
 */
package com.coloros.melrelio.instruction.net.response

import androidx.annotation.Keep

@Keep
data class InviteInstructionResponse(
        var userName: String,
        var userId: String,
        var familyId: Long,
        var familyName: String,
        var avatarUrl: String
)
