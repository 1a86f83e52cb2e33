/*
 * Supplies the stat duration and per-direction stat intervals, which can depend on flow.
 */
package com.heytap.okhttp.extension.speed

interface SpeedStatConfig {
    /**
     * 统计时长
     */
    fun getStatDuration(): Long

    /**
     * 获取下行统计的时间间隔
     */
    fun getDownStatTimeInterval(downFlow: Long): Long

    fun getUpStatTimeInterval(upFlow: Long): Long
}
