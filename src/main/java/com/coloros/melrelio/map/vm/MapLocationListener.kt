package com.coloros.melrelio.map.vm

import com.coloros.melrelio.map.data.MapLocationData

/**
 * 地址回调
 */
interface MapLocationListener {
    /**
     * 刷新地址
     *
     * @param location 地址
     */
    fun onLocationChanged(location: MapLocationData)
}
