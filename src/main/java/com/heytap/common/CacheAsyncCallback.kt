package com.heytap.common

/**
 * 异步获取结果
 */
interface CacheAsyncCallback<T> {
    /**
     * 异步获取结果回调
     * @param ts 获取到的结果
     */
    fun call(ts: List<T>)
}
