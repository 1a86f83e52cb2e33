package entrypoint

import android.content.Context
import components.ComponentProvider
import resolver.EntryPointResolver

object EntryPoints {
    @JvmStatic
    fun <T> getEntryPoint(context: Context, entryPoint: Class<T>): T {
        return EntryPointResolver.resolve(
            ComponentProvider.provide(context.applicationContext),
            entryPoint
        )
    }
}
