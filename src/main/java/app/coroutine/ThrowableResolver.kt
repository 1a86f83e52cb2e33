package app.coroutine

import java.lang.reflect.Type

interface ThrowableResolver<out T> {
    fun resolve(throwable: Throwable): T

    /**
     * Returning null from create2 makes the registry move on to the next factory.
     */
    interface Factory<out T> {
        fun create2(type: Type): ThrowableResolver<T>?
    }
}
