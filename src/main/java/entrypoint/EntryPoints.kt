/*
 * Fetches a Hilt entry point of the requested type from the application context, whatever Context
 * the caller passes.
 */
package entrypoint

import android.content.Context
import dagger.hilt.EntryPoints as HiltEntryPoints

object EntryPoints {
    @JvmStatic
    fun <T> getEntryPoint(context: Context, entryPoint: Class<T>): T {
        return HiltEntryPoints.get(context.applicationContext, entryPoint)
    }
}
