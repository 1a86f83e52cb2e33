/*
 * Immutable wrapper around one boolean status, false by default.
 */
package com.coloros.melrelio.detail.assistant

data class AssistantStatusResult(
    val status: Boolean = false
)
