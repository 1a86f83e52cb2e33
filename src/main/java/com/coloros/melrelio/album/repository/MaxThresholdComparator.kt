/*
 * Orders LargeFileRule entries by their maxThreshold, ascending, so a sort puts the
 * lowest-threshold rule first.
 */
package com.coloros.melrelio.album.repository

import com.coloros.melrelio.album.net.response.LargeFileRule
import java.util.Comparator

class MaxThresholdComparator<T> : Comparator<LargeFileRule> {
    override fun compare(o1: LargeFileRule, o2: LargeFileRule): Int {
        return compareValues(o1.maxThreshold, o2.maxThreshold)
    }
}
