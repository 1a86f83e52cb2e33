/*
 * Maps the JSON fields atlasId, ownerId and atlasName onto album properties through Gson and
 * totals the per-key counts.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AlbumItem(
    @SerializedName("atlasId") var albumId: String,
    @SerializedName("ownerId") var ownerId: String,
    @SerializedName("atlasName") var albumName: String,
    @SerializedName("coverFile") var coverFile: CoverFile?,
    @SerializedName("counts") var counts: Map<Int, Int>?
) {
    /**
     * Sums every value in counts regardless of key, so a null or empty map gives 0 and {1:3, 2:5}
     * gives 8.
     */
    fun itemCount(): Int {
        var count = 0
        counts?.let { currentCounts ->
            currentCounts.entries.forEach {
                count += it.value
            }
        }
        return count
    }
}
