package com.heytap.baselib.cloudctrl.api

import android.content.Context

/**
 * Reports custom events. Every parameter value must already be a String.
 */
interface StatisticHandler {
    /**
     * 事件上报
     * @param context Context
     * @param type 事件类型
     * @param eventId 事件编码
     * @param label 标签
     * @param params 事件参数
     */
    fun recordCustomEvent(
        context: Context,
        type: Int,
        eventId: String,
        label: String,
        params: Map<String, String>
    )
}
