/*
 * Pairs a scenes code, -1 by default, with a MapDataListener callback.
 */
package com.coloros.melrelio.map.bean

import androidx.annotation.Keep
import com.coloros.melrelio.map.vm.MapDataListener

@Keep
data class GetLocationCallBackBean(
    var scenes: Int = -1,
    var callback: MapDataListener
)
