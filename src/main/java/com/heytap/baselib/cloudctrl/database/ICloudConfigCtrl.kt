/*
 * Declares the host-side services that the cloud config code depends on, such as preferences,
 * networking, logging, storage root and event reporting. It also declares callbacks for when a
 * config item loads and when setup finishes, and inherits ExceptionHandler.
 */
package com.heytap.baselib.cloudctrl.database

import android.content.Context
import android.content.SharedPreferences

import com.heytap.baselib.cloudctrl.api.ExceptionHandler
import com.heytap.baselib.cloudctrl.bean.UpdateConfigItem
import com.heytap.baselib.net.ICloudHttpClient
import com.heytap.common.Logger

import java.io.File

interface ICloudConfigCtrl : ExceptionHandler {
    fun spConfig(): SharedPreferences

    fun debuggable(): Boolean

    fun httpClient(): ICloudHttpClient

    fun logger(): Logger

    fun rootDir(): File

    fun recordCustomEvent(context: Context, eventId: String, label: String, paramsMap: MutableMap<String, String>)

    fun onConfigItemLoaded(unit: UpdateConfigItem, time: Long, code: Int, message: String)

    fun onInitialized()
}
