package app.coroutine

import java.lang.reflect.Type

/**
 * Process-wide list of resolver factories. Factories are asked in the order they were registered;
 * duplicates are kept. findResolver returns the first non-null resolver for a type, or null if
 * none matches.
 */
object ResolverRegistry {
    private val factories = mutableListOf<ThrowableResolver.Factory<*>>()

    @JvmStatic
    fun register(factory: ThrowableResolver.Factory<*>) {
        factories.add(factory)
    }

    @JvmStatic
    fun findResolver(type: Type): ThrowableResolver<*>? {
        factories.forEach {
            val create: ThrowableResolver<*>? = it.create(type)
            if (create != null) return create
        }
        return null
    }
}
