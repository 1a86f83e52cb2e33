package app.coroutine

import java.lang.reflect.Type

interface ThrowableResolver<out T> {
    fun resolve(throwable: Throwable): T

    /**
     * Returning null from create makes the registry move on to the next factory.
     */
    interface Factory<out T> {
        fun create(type: Type): ThrowableResolver<T>?
    }
}
