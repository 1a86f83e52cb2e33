/*
 * Tags one fence-list entry with a type and pairs it with fence data, an owner ID and photo URL;
 * selection is an ObservableBoolean so data-bound views update when it changes.
 */
package com.coloros.melrelio.map.data

import androidx.annotation.Keep
import androidx.databinding.ObservableBoolean

@Keep
data class MixFenceData(
    val type: Int,
    val data: FenceSetData,
    var userId: String = "",
    var photoUrl: String = "",
    var selected: ObservableBoolean = ObservableBoolean(false)
) {

    /**
     * Values for type; every new entry starts with selected false.
     */
    companion object {
        const val TYPE_DES = 1
        const val TYPE_DATA = 2
        const val TYPE_ADD = 3
    }
}
