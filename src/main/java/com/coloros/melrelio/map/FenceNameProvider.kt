/*
 * Suspending lookup of a display name for a fence, given to fence data rows.
 */
package com.coloros.melrelio.map

import com.coloros.melrelio.map.data.MixFenceData

interface FenceNameProvider {

    suspend fun getFenceName(fenceData: MixFenceData): String

}
