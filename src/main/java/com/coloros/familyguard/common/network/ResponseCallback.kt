/*
 * Hooks the network layer needs from its host: version code, token read and write, header building
 * and response delivery.
 */
package com.coloros.familyguard.common.network

import com.coloros.familyguard.common.bean.network.BaseResponse

interface ResponseCallback {
    fun getClientVersionCode(): String
    fun getToken(): String
    fun setToken(token: String)
    fun buildHeader(needEncryptedKey: Boolean): String
    fun onResponse(response: BaseResponse<*>?)
}
