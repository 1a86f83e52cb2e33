/*
 * Builds and parses the names of stored configs in the form id@paramsMd5_version, with a ".fc"
 * suffix for plain-file configs, and builds the update-check URL.
 */
package com.heytap.baselib.cloudctrl.database

import com.heytap.baselib.cloudctrl.bean.UpdateConfigItem
import com.heytap.baselib.cloudctrl.device.MatchConditions
import com.heytap.baselib.cloudctrl.util.md5
import com.heytap.env.TestEnv

fun String.matchProduct(configId: Long, processName: String): Boolean {
    return realName().matches("^\\d+@$configId-${processName.hashCode()}\\w+_\\d+\$".toRegex())
}

fun String.matchModule(paramsMd5: String): Boolean {
    return realName().matches("^\\d+@$paramsMd5+_\\d+\$".toRegex())
}

fun databaseName(configId: Long, configVersion: Int, paramsMd5: String): String {
    return "$configId@${paramsMd5}_$configVersion"
}

fun UpdateConfigItem.databaseName(paramsMd5: String): String {
    return databaseName(id ?: 0L, version ?: 0, paramsMd5)
}

fun String.parseDBName(): Pair<Long, Int> {
    val args = split("_")
    val configId = args[0].split("@")[0].toLong()
    val configVersion = args[1].realName().toInt()
    return configId to configVersion
}

private fun String.realName(): String {
    return when (this.endsWith(".fc")) {
        true -> substring(0, this.length - 3)
        else -> this
    }
}

fun fileConfigName(configId: Long, configVersion: Int, paramsMd5: String): String {
    return databaseName(configId, configVersion, paramsMd5) + ".fc"
}

/**
 * The result starts with the process name's hash code in decimal, which may include a minus sign,
 * followed by md5() of the conditions' string form.
 */
fun MatchConditions.genMD5(): String {
    return processName.hashCode().toString() + this.toString().md5()
}

fun cloudConfigUrl(isTestEnv: Boolean, areaCode: AreaCode = AreaCode.CN): String {
    return when (isTestEnv) {
        true -> TestEnv.cloudConfigUrl() + "/checkUpdate"
        else -> configUrl(areaCode) + "/checkUpdate"
    }
}

const val CODE_SUCCESS = 200
