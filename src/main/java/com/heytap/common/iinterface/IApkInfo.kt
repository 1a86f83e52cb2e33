/*
 * Reports the app's package name and version details, along with the Android version, ROM version,
 * brand and model.
 */
package com.heytap.common.iinterface

interface IApkInfo {

    fun packageName(): String

    fun versionCode(): Int

    fun appVersion(): String

    fun androidVersion(): Int

    fun romVersion(): String

    fun brand(): String

    fun model(): String
}
