package com.heytap.nearx.tangramconfig.observable

/**
 * @Description observable core
 */
interface OnSubscribe<T> {
    /**
     * Implementations deliver results by invoking the given callback.
     */
    fun call(subscriber: (T) -> Unit)
}
