package com.heytap.nearx.tangramconfig.api

/*
 *
 * @event： 云控事件id
 * @configType：配置类型
 * @configName：配置名称
 * @configVersion：配置版本
 * @configMD5：配置md5
 * @isUpgrade：0:不升级 1:升级
 * @packageName: 当前应用包名，由宿主填入
 *
 * 从这个类，实现把参数解耦
 */

typealias CloudEvent = Int

typealias ConfigType = Int

typealias ConfigCode = String

typealias ConfigVersion = Int

typealias ConfigMD5 = String

typealias IsCDO = Int

typealias Network = String

typealias UploadEntity = Any
/**
 * These are plain vals rather than const, so Java reads them through getters instead of inlined
 * constants.
 */
val NETWORK_WIFI = "WIFI"

val NETWORK_UNKNOWN = "UNKNOWN"
