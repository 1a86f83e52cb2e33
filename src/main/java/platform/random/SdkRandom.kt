/*
 * Chooses a Random implementation by SDK level, which is read through reflection: level 34 or
 * above gets ThreadLocalRandomSource, and lower levels get the superclass's choice.
 */
package platform.random

import compat.ThrowableSuppressor
import kotlin.random.Random
import random.threadlocal.ThreadLocalRandomSource

/**
 * Produce different Random instance according to current platform SDK level
 */
open class SdkRandom : ThrowableSuppressor() {

    private fun isSdkAtLeast(sdkLevel: Int): Boolean {
        // A null version, from a reflection failure or a non-positive value, counts as new enough.
        return SdkVersion.sdkVersion.let { it == null || it >= sdkLevel }
    }

    override fun createRandom(): Random {
        return if (isSdkAtLeast(34)) {
            ThreadLocalRandomSource()
        } else {
            super.createRandom()
        }
    }

    private object SdkVersion {
        val sdkVersion: Int? = try {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")[null]
                .let { (it as? Int)?.takeIf { it > 0 } }
        } catch (t: Throwable) {
            null
        }
    }
}
