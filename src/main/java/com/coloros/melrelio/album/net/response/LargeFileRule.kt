/*
 * Pairs a Long maxThreshold with an Int slice size and a parallel-upload flag.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class LargeFileRule(
    val maxThreshold :Long,
    val sliceSize :Int,
    val supportParallel :Boolean
)
