package com.coloros.melrelio.map.vm

/**
 * 数据回调
 *
 * @param T 范型
 */
interface DataCallback<T> {
    /**
     * 收数据
     */
    fun accept(data: T)
}
