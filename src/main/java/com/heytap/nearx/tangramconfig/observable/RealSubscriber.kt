/*
 * Wraps a value callback and an optional error callback; after either one fires, the bound
 * Disposable, if one was set by bind, is disposed.
 */
package com.heytap.nearx.tangramconfig.observable

/**
 * @Description subscriber
 */
class RealSubscriber<in T>(private val subscriber: (T) -> Unit,
                           private val error: ((Throwable) -> Unit)?) : Subscriber<T> {

    private var disposable: Disposable? = null

    override fun onError(e: Throwable) {
        error?.invoke(e)
        disposable?.dispose()
    }

    override fun invoke(value: T) {
        subscriber(value)
        disposable?.dispose()
    }

    fun bind(disposable: Disposable) {
        this.disposable = disposable
    }

}
