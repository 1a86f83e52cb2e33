package com.heytap.common

import java.util.concurrent.ExecutorService

/**
 * 融合
 *
 */
interface HeyUnionCache<T> {

    /**
     * 内存缓存
     * @return 返回CacheLoader操作加载抽象类
     */
    fun memory(): MemCacheLoader<T>

    /**
     * 数据库缓存
     * @param source 远程获取回调
     * @return 返回CacheLoader操作加载抽象类
     */
    fun database(source: () -> List<T>): DatabaseCacheLoader<T>

    /**
     * SP存储
     * @param source 远程获取回调
     * @return 操作SP抽象管理类
     */
    fun preferences(source: () -> List<T>): PreferencesDataLoader<T>

    /**
     * 远程服务
     * @param source 远程获取回调
     * @return 网络请求抽象类
     */
    fun http(source: () -> List<T>): RequestDataLoader<T>

    /**
     * Both factories are reached through the interface, e.g. HeyUnionCache.instance<String>(), and
     * each simply delegates to UnionCacheImpl.
     */
    companion object {
        /**
         * 构造器
         * @return 服务的实例
         */
        fun <T> instance(): HeyUnionCache<T> {
            return UnionCacheImpl.instance()
        }

        /**
         * 构造器
         * @param executor 线程池
         * @param <T> 类型
         * @return 服务的实例
         */
        fun <T> instance(executor: ExecutorService): HeyUnionCache<T> {
            // The caller's executor is passed through unchanged; nothing in this method shuts it
            // down.
            return UnionCacheImpl.instance(executor)
        }
    }
}
