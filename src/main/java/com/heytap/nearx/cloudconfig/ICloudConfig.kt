package com.heytap.nearx.cloudconfig

import com.heytap.nearx.cloudconfig.api.FileService

/**
 * Single entry point for cloud configuration: service instances, files, product version and update
 * requests.
 */
interface ICloudConfig {
    /**
     * Create an implementation Service instance based on the interfaceType
     *
     * @param service interfaceType, like BlockService.class
     * @return Service instance
     */
    fun <T> create(service: Class<T>): T

    /**
     * file API
     */
    fun fileService(): FileService

    /**
     * @return  Pair (product id, product version)
     */
    fun productVersion(): Pair<String,Int>

    /**
     * Check whether to update the version.
     */
    fun checkUpdate(): Boolean

    /***
     * A method to inform the cloud to update the condition information of the specified dim.
     */
    fun notifyConditionDimenChanged(dim:Int)

    fun conditions(): Map<String, String>
    fun destroy()

    /**
     * 向云控请求，立即更新某个产品的所有配置文件内容
     */
    fun notifyProductUpdated(product: Int)
}
