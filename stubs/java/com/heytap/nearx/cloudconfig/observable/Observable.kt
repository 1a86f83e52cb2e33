// Stand-in for the phone maker's cloud config library (com.heytap.nearx.cloudconfig): a stream of
// config values. Each subscriber is handed every value its source emits; an exception thrown by
// the source goes to the subscriber's error callback, if any.
package com.heytap.nearx.cloudconfig.observable

class Observable<T> private constructor(private val source: ((T) -> Unit) -> Unit) {

    fun subscribe(subscriber: (T) -> Unit) = subscribe(subscriber, null)

    fun subscribe(subscriber: (T) -> Unit, error: ((Throwable) -> Unit)?) {
        try {
            source(subscriber)
        } catch (e: Exception) {
            error?.invoke(e)
        }
    }

    companion object {
        @JvmStatic
        fun <T> create(source: ((T) -> Unit) -> Unit): Observable<T> = Observable(source)

        @JvmStatic
        fun <T> just(value: T): Observable<T> = Observable { it(value) }
    }
}
