/*
 * Reads and writes string settings by key in one of two stores: DigitalWellBeingSettings or the
 * DataStore returned by getDataStore. getSettingValue and setSettingValue pick the store from
 * OsUtils.isOplusDevice, while the other accessors each address one store directly. DataStore keys
 * come from plain strings through toStringKey. buildTimeKey composes the per-family, per-user,
 * per-observer key used for timestamps. Every read and the routed write log the key and value
 * under TAG.
 */
package com.coloros.timemanagement.util

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readStringSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import kotlinx.coroutines.runBlocking
import app.follow.DigitalWellBeingSettings

/**
 * Routes setting reads and writes to the DigitalWellBeing settings on Oplus devices and to the
 * MelreLio DataStore elsewhere.
 */
object UploadTimeCheckUtils {

    /**
     * 获取上次检查时间戳
     */
    @JvmStatic
    fun getSettingValueFromMelreLio(key: String): String {
        // The key string is wrapped by toStringKey before the read, so a string written by
        // setSettingValueIntoMelreLio under the same key maps to the same entry.
        return getDataStore().readStringSync(key.toStringKey()).also {
            AppLog.i(TAG, "getSettingValueFromMelreLio() key = $key , value = $it")
        }
    }

    /**
     * 获取上次检查时间戳
     */
    @JvmStatic
    fun getSettingValueFromDigitalWellBeing(context: Context, key: String): String {
        return DigitalWellBeingSettings.getString(context, key).also {
            AppLog.i(TAG, "getSettingValueFromDigitalWellBeing() key = $key , value = $it")
        }
    }

    /**
     * get setting values
     */
    @JvmStatic
    fun getSettingValue(context: Context, key: String): String {
        return when {
            // Only one store is consulted, so a value present only in the other store is not seen
            // here.
            OsUtils.isOplusDevice -> getSettingValueFromDigitalWellBeing(context, key)
            else -> getSettingValueFromMelreLio(key)

        }.also {
            AppLog.i(TAG, "getSettingValue() key = $key , value = $it")
        }
    }

    /**
     * set setting values
     * */
    @JvmStatic
    fun setSettingValue(context: Context, key: String, value: String) {
        when {
            // The write goes to a single store, the same one getSettingValue reads from for the
            // same device flag.
            OsUtils.isOplusDevice -> setSettingValueToDigitalWellBeing(context, key, value)
            else -> setSettingValueIntoMelreLio(key, value)
        }
        AppLog.i(TAG, "setSettingValue() key = $key , value = $value")
    }

    /**
     * 将字符串转换为 DataStore 的字符串 key
     */
    @JvmStatic
    fun String.toStringKey(): Preferences.Key<String> {
        return stringPreferencesKey(this)
    }

    /**
     * set setting values into MelreLio data store
     * */
    @JvmStatic
    fun setSettingValueIntoMelreLio(key: String, value: String) {
        // runBlocking makes the suspending save synchronous: this function returns only after
        // saveData has completed.
        runBlocking {
            getDataStore().saveData(key.toStringKey(), value)
        }
    }

    /**
     * 设置上次检查时间戳
     */
    @JvmStatic
    fun setSettingValueToDigitalWellBeing(context: Context, key: String, value: String) {
        DigitalWellBeingSettings.putString(context, key, value)
    }

    /**
     * 生成时间戳存储 key，前缀固定为 "time_key_"，接收者字符串不参与拼接
     */
    @JvmStatic
    fun String.buildTimeKey(familyId: Long, clientUserId: String, observerId: String): String {
        // For familyId 7, clientUserId "u1" and observerId "o2" this yields "time_key_7_u1_o2".
        // Any receiver, including "time_key_", gives the same result.
        return "time_key_${familyId}_${clientUserId}_${observerId}"
    }

    private const val TAG = "LastUploadTimeUtils"
}
