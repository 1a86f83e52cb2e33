package app.sdk.compat

import kotlin.random.Random
import kotlin.random.asKotlinRandom

/**
 * The base of the SDK-level helpers (compat.ThrowableSuppressor, platform.random.SdkRandom): what a platform
 * without Throwable.addSuppressed or a thread-local Random does.
 */
open class ThrowableSuppressor {

    /** The platform has no addSuppressed: the exception is not attached. */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
    }

    /** A Random of its own, for platforms without a thread-local one. */
    open fun createRandom(): Random = java.util.Random().asKotlinRandom()
}
