package com.coloros.melrelio.map

/**
 * 定位获取失败原因
 */
enum class MapLocationFailReason(code: Int) {

    /**
     * 其它无法获取位置信息的未知原因
     */
    MAP_LOCATION_OTHER(-1),

    /**
     * 位置信息获取成功
     */
    MAP_LOCATION_SUCCESS(0),

    /**
     * 被管端未开启定位服务
     * 定位服务未开启
     */
    MAP_LOCATION_LOCATION_SERVICE(1),

    /**
     * 位置权限未开启
     */
    MAP_LOCATION_LOCATION_PERMISSION(2),

    /**
     * 后台定位权限未开启
     */
    MAP_LOCATION_LOCATION_BACKGROUND_PERMISSION(3),

    /**
     * 管端定位服务开关未开启
     */
    MAP_LOCATION_LOCATION_SERVICE_SELF(4),

    /**
     * 管端定位权限未打开
     */
    MAP_LOCATION_MAP_LOCATION_LOCATION_PERMISSION_SELF(5),

    /**
     * 未安装地图
     */
    MAP_LOCATION_UNINSTALL_APP(6),

    /**
     * 请求的云服务token为空
     */
    MAP_LOCATION_TOKEN_EMPTY(7),

    /**
     * 请求的云服务token已过期
     */
    MAP_LOCATION_TOKEN_EXPIRED(8);
}
