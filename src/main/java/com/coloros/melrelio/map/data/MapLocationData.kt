/*
 * Holds the mutable state of one member's location card: photo, name, map path, address,
 * coordinates, upload time, error-tip fields and abnormal app status. Every field has a default,
 * so a no-argument instance is an empty card whose status is loading.
 */
package com.coloros.melrelio.map.data

import androidx.annotation.Keep
import com.coloros.melrelio.common.member.bean.AbnormalAppStatusBean
import com.coloros.familyguard.map.network.MemberLocationResponseV2

@Keep
data class MapLocationData(
    var userPhotoUri: String = "",
    var userName: String = "",
    var locationMapPath: String = "",
    var locationAddress: String = "",
    var locationStatus: Int = MapLocationData.LOCATION_STATUS_LOADING,
    var leaveFence: Boolean = false,
    var uploadTime: Long = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var cacheFromServer: Boolean = false,
    var originResponse: MemberLocationResponseV2? = null,
    var showErrorTips: Boolean = false,
    var showErrorTipsNotifyButton: Boolean = false,
    var errorTips: String = "",
    var errorTipsReason: Int = 0,
    var abnormalAppStatus: AbnormalAppStatusBean? = null,
    var locationMapSellModel: Int = 0
) {

    companion object {
        /**
         * The status values are 0 while loading (the constructor default), 1 on success and -1 on
         * failure.
         */
        const val LOCATION_STATUS_LOADING = 0
        const val LOCATION_STATUS_SUCCESS = 1
        const val LOCATION_STATUS_FAIL = -1
    }
}
