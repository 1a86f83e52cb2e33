// Stand-in for the phone maker's track SDK (com.oplus.nearx.track): runs a block of the SDK's
// side work (logging) so that a failure in it never reaches the caller.
package com.oplus.nearx.track.internal.common.content

import android.util.Log

object SafeRunner {
    @JvmStatic
    fun runBlock(block: () -> Unit) {
        try {
            block()
        } catch (e: RuntimeException) {
            Log.w("SafeRunner", "block failed", e)
        }
    }
}
