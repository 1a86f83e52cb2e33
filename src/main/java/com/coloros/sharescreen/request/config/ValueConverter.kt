/*
 * Small helpers for turning a value into a string with a fallback and reading the current Unix
 * time in whole seconds.
 */
package com.coloros.sharescreen.request.config

object ValueConverter {

    /**
     * 将Any转为字符串，为null时返回默认值
     */
    fun toStringOrDefault(any: Any?, defValue: String): String {
        return if (any is String) {
            any
        } else {
            any?.toString() ?: defValue
        }
    }

    /**
     * 获取标准时间戳，单位秒
     */
    fun getTimestampSeconds(): Int {
        return (System.currentTimeMillis() / 1000).toInt()
    }
}
