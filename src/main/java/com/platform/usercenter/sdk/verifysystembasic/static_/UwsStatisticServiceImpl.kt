/*
 * Reports statistic events for the verification flow. onStatistic builds one string map per event
 * from the session id, app version, device and region details, the runtime flag and the caller's
 * extras. It then hands that map to NearMeStatistics and asks for an upload. printLog only
 * forwards messages to UCLogUtil under TAG.
 */
package com.platform.usercenter.sdk.verifysystembasic.static_

import android.text.TextUtils

import com.heytap.statistics.NearMeStatistics
import com.platform.usercenter.BaseApp
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.device.OpenIDHelper
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.UCOSVersionUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import com.platform.usercenter.tools.os.Version
import com.platform.usercenter.uws.service.interfaces.IUwsStatisticService

class UwsStatisticServiceImpl(var sessionId: String) : IUwsStatisticService {


    /**
     * System id passed with every event to NearMeStatistics.onCommon.
     */
    private val sysId: Int = 3012

    override fun printLog(message: String?) {
        UCLogUtil.i(TAG, message)
    }

    override fun onStatistic(eventId: String?, eventName: String?, extra: Map<String, String>?, realTime: Boolean) {
        val map = mutableMapOf<String, String>()

        map["session_id"] = sessionId
        map["app_version"] = ApkInfoHelper.getVersionName(BaseApp.mContext)

        //设备信息
        if (Version.hasQ()) {
            val idHeader = OpenIDHelper.getOpenIdHeader(BaseApp.mContext)
            map.putAll(idHeader)
        }
        map["IMEI"] = UCDeviceInfoUtil.getOSIMEI(BaseApp.mContext)
        map["os_version"] = UCDeviceInfoUtil.getOsVersionRelease()
        map["rom_version"] = UCOSVersionUtil.getOsVersion()
        map["AndroidVersion"] = UCDeviceInfoUtil.getOsVersionSDK()
        map["regionMask"] = UCDeviceInfoUtil.getRegionMark()
        map["curRegion"] = UCOSVersionUtil.getCurRegion()

        //其它通用信息
        map["region"] = UCOSVersionUtil.getCurRegion()
        if (UCRuntimeEnvironment.sIsExp) {
            map["StatisticsHelper.K_ISEXP"] = "true"
        } else {
            map["StatisticsHelper.K_ISEXP"] = "false"
        }

        // Extras go in after the built-in keys, so an extra named "region" replaces the device
        // value. reqpkg is written afterwards, so an extra cannot override it.
        extra?.also {
            map.putAll(it)
        }

        // Falls back to this app's own package name when ApkInfoUtil.reqPkgName is null or empty.
        val reqPackageName: String = if (TextUtils.isEmpty(ApkInfoUtil.reqPkgName)) {
            BaseApp.mContext.packageName
        } else {
            ApkInfoUtil.reqPkgName
        }

        map["reqpkg"] = reqPackageName

        // The map is copied into a HashMap for onCommon, and startUpload is called after each
        // event.
        NearMeStatistics.onCommon(BaseApp.mContext, sysId, eventId, eventName, HashMap(map))
        NearMeStatistics.startUpload(BaseApp.mContext)
    }

    companion object {
        const val TAG = "UwsStatisticServiceImpl"
    }
}
