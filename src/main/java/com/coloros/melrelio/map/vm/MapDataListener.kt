/*
 * Declares a callback that receives map data, possibly null, with a status flag.
 */
package com.coloros.melrelio.map.vm

import com.coloros.melrelio.map.data.MapData

interface MapDataListener {

    fun onMapUpdated(data: MapData?, status: Boolean)
}
