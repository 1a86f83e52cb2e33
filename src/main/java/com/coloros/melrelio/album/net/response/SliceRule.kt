/*
 * Holds a rule id, an Int small-file threshold and a list of LargeFileRule entries.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class SliceRule(
    val ruleId :String,
    val smallFileThreshold :Int,
    val largeFileRules :List<LargeFileRule>

)
