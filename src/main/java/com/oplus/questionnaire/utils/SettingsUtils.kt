/*
 * Reads two on/off switches from system settings: the openid toggle in Settings.Secure and a
 * limit-service toggle in Settings.System. The second is read only when another installed
 * package's metadata declares that the toggle exists.
 */
package com.oplus.questionnaire.utils

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import log.AppLogger

// 设置相关的工具方法，提供查询开关状态等功能。

private const val TAG = "SettingsUtils"

/**
 * 判断 openid_toggle 开关是否关闭。
 *
 * @param context 上下文。
 * @return true 若 openid_toggle 为 0。
 */
fun isOpenIdDisabled(context: Context): Boolean {
    // A null resolver returns false. A missing setting defaults to 1, so only a stored 0 counts as
    // disabled.
    val contentResolver = context.contentResolver ?: return false
    val isOpenIdDisabled =
        Settings.Secure.getInt(contentResolver, "openid_toggle", 1) == 0
    return isOpenIdDisabled
}

/**
 * 查询降打扰开关状态；若未获取到开关配置或读取失败，返回 true。
 *
 * @param context 上下文。
 * @return true 若开关配置不存在或 limit_service_toggle 为 1。
 */
fun isLimitNpsSwitchEnabled(context: Context): Boolean {
    // Any exception, such as the package not being installed, becomes null through getOrNull. A
    // null metadata bundle also gives null, and the elvis turns either into false.
    val limitSwitchExists = runCatching {
        context.packageManager?.getApplicationInfo(
            "com.coloros.operationManual",
            PackageManager.ApplicationInfoFlags.of(128)
        )?.metaData?.getBoolean("exist_limit_service_toggle")
    }.onSuccess {
        AppLogger.info(TAG, "queryIfLimitNPSSwitchExists success:$it")
    }.onFailure {
        AppLogger.error(TAG, "queryIfLimitNPSSwitchExists error:${it.message}")
    }.getOrNull() ?: false

    // 开关配置不存在时直接返回 true
    return if (!limitSwitchExists) {
        true
    } else {
        val contentResolver = context.contentResolver
        // Unlike the missing-config case, a null resolver here yields false.
        if (contentResolver == null) {
            false
        } else {
            // A missing setting defaults to 0, so only a stored 1 turns the switch on.
            val limitSwitchEnable =
                Settings.System.getInt(contentResolver, "limit_service_toggle", 0)
            limitSwitchEnable == 1
        }
    }
}
