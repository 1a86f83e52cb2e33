package com.heytap.common

/**
 * 抽象接口
 */
interface GetLoader<T> {
    /**
     * 同步加载
     * @return 返回结果
     */
    fun get(): List<T>

    /**
     * 异步加载，订阅方式
     */
    fun async()

    /**
     * 异步获取，带有回调机制
     * @param callback 执行回调信息
     */
    fun async(callback: CacheAsyncCallback<T>)
}
