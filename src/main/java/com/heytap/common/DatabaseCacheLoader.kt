package com.heytap.common

/**
 * 配置抽象
 */
interface DatabaseCacheLoader<T> : GetLoader<T> {

    /**
     *  过期清垃圾
     * @param callback
     */
    fun dropIfExpire(callback: () -> Unit, singleData: (List<T>) -> Boolean): DatabaseCacheLoader<T>


    /**
     * 缓存到内存
     * @param subCode 子号
     */
    fun saveInMem(subCode: String): DatabaseCacheLoader<T>

    /**
     * 清除缓存
     */
    fun clearInMem()
}
