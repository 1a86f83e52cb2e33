/*
 * Cloud config entry point: takes condition and product change notices, checks updates, reports
 * versions as string/int pairs, exposes files and conditions, creates typed instances.
 */
package com.heytap.nearx.tangramconfig.api

interface ICloudConfig {

    fun notifyConditionDimenChanged(dimen: Int)

    fun notifyProductUpdated(mask: Int)

    fun checkUpdate(): Boolean

    fun configCodeVersion(product: String): Pair<String, Int>

    fun productVersion() : Pair<String, Int>

    fun fileService(): FileService

    fun conditions(): Map<String, String?>

    fun destroy()

    fun <T> create(clazz: Class<T>): T
}
