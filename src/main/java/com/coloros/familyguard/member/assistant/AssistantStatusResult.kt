/*
 * Holds the status flag that the remote-assistance status update returns, false by default.
 */
package com.coloros.familyguard.member.assistant

import androidx.annotation.Keep

@Keep
data class AssistantStatusResult(val status: Boolean = false)
