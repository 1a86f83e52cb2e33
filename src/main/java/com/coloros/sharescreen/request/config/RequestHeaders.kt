/*
 * Builds the extra HTTP headers sent with requests from device, system and app info, and caches
 * them in a shared map. buildHeaders must run first to fill every field; getHeaders called before
 * that returns a map holding only Content-Type.
 */
package com.coloros.sharescreen.request.config

import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.OpenIdUtil
import com.coloros.sharescreen.common.utils.SystemInfoUtil

/**
 * 请求需要携带的额外headers参数
 */
object RequestHeaders {
    private var headers: MutableMap<String, String> = mutableMapOf()

    /**
     *构建Headers
     */
    fun buildHeaders() {
        // A local map is filled first and assigned to the shared field at the end, so the cached
        // map is replaced in one step rather than edited field by field.
        val headers = mutableMapOf<String, String>()
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["model"] = SystemInfoUtil.getDeviceModel()
        headers["otaVersion"] = SystemInfoUtil.getOtaVersion() ?: ""
        headers["romVersion"] = SystemInfoUtil.getBuildDisplayId() ?: ""
        headers["osVersion"] = SystemInfoUtil.getOsVersion() ?: ""
        headers["androidVersion"] = SystemInfoUtil.getOsRelease()
        headers["operator"] = ""
        headers["trackRegion"] = ""
        headers["udId"] = OpenIdUtil.getGuid(BaseApplication.appContext)
        headers["uRegion"] = SystemInfoUtil.getRegion() ?: ""
        headers["uLang"] = SystemInfoUtil.getLanguage()
        headers["clientVersionCode"] = SystemInfoUtil.getPackageVersionCode(BaseApplication.appContext, "com.coloros.sharescreen").toString()
        headers["clientPackage"] = "com.coloros.sharescreen"
        headers["appId"] = "remote-assistance"
        RequestHeaders.headers = headers
    }

    /**
     * 获取headers参数
     */
    fun getHeaders(): Map<String, String> {
        // Before buildHeaders has run the map is empty, so Content-Type is added to the cached map
        // itself and stays there.
        if (headers.isEmpty()) {
            headers["Content-Type"] = "application/json; charset=utf-8"
        }
        return headers
    }
}
