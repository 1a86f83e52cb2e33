/*
 * Immutable snapshot of measured upload/download speeds and their ages.
 */
package com.heytap.okhttp.extension.speed

data class DetectSpeed(
    val downSpeed: Long,
    val upSpeed: Long,
    val downTimeInterval: Long,
    val upTimeInterval: Long
)
