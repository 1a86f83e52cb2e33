/*
 * Supplies H5 header info by taking the JSON built by UwsBasicInfoService and adding a "deviceId"
 * entry from the constructor argument.
 */
package com.platform.usercenter.sdk.verifysystembasic.static_

import com.platform.usercenter.uws.service.UwsBasicInfoService

import org.json.JSONObject

class UwsBasicInfoServiceImpl(var deviceId: String) : UwsBasicInfoService() {
    override fun getH5HeaderInfo(): JSONObject {
        val jsonObject = super.getH5HeaderInfo()
        jsonObject.put("deviceId", deviceId)
        return jsonObject
    }
}
