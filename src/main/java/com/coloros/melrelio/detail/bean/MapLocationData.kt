/*
 * Carries the data shown for one user's location: profile, map image path, address, coordinates,
 * fence and cache flags, and a load status.
 */
package com.coloros.melrelio.detail.bean

data class MapLocationData(
        var userPhotoUri: String = "",
        var userName: String = "",
        var locationMapPath: String = "",
        var locationAddress: String = "",
        var locationStatus: Int = LOCATION_STATUS_LOADING, // 获取位置信息的状态
        var leaveFence: Boolean = false,
        var uploadTime: Long = 0, // 定位上报时间戳
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var cacheFromServer: Boolean = false
) {
    /**
     * These are the three locationStatus values, and new instances start at LOADING (0).
     */
    companion object {
        const val LOCATION_STATUS_LOADING = 0 // 数据加载中
        const val LOCATION_STATUS_SUCCESS = 1 // 有效位置数据
        const val LOCATION_STATUS_FAIL = -1 // 无有效位置数据
    }
}
