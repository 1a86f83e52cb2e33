package com.coloros.familyguard.map.data

import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.data.MapData

/**
 * The map screen's sell-mode (shop demo) content: the demo member's location and its two fences,
 * home and school. The demo member is the fourth demo member of the demo family
 * (TimeSellDataConfig.fourthAppId); the place is a made-up one.
 */
object FenceSetDefaults {
    /** The demo member whose map shows the fixed fences. */
    const val mapId = "200004"

    private const val LATITUDE = 39.9042
    private const val LONGITUDE = 116.4074

    val homeFence: FenceSetData by lazy {
        demoFence(1, R.string.tm_demo_fence_home, LATITUDE, LONGITUDE, "18:00", "08:00")
    }

    val schoolFence: FenceSetData by lazy {
        demoFence(2, R.string.tm_demo_fence_school, LATITUDE + 0.006, LONGITUDE + 0.008, "08:00", "17:00")
    }

    val fenceList: ArrayList<FenceSetData>
        get() = arrayListOf(homeFence, schoolFence)

    /** The demo member stands inside the home fence. */
    val mapData: MapData by lazy {
        MapData().apply {
            oppoId = mapId
            latitude = LATITUDE
            longitude = LONGITUDE
            address = BaseApplication.context.getString(R.string.tm_demo_fence_home)
            uploadTime = System.currentTimeMillis()
        }
    }

    private fun demoFence(
        netId: Int, title: Int, latitude: Double, longitude: Double, start: String, end: String
    ): FenceSetData {
        return FenceSetData().apply {
            this.netId = netId
            id = netId
            setTitle(BaseApplication.context.getString(title))
            centerLatitude = latitude
            centerLongitude = longitude
            centerLocation = BaseApplication.context.getString(title)
            radius = 300
            startTime = start
            endTime = end
        }
    }
}
