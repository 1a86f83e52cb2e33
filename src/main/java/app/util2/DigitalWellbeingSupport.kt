/*
 * Reports whether the com.coloros.digitalwellbeing app declares the
 * support_family_guard_sync_limit meta-data flag.
 */
package app.util2

import android.content.Context
import com.coloros.melrelio.common.utils.ApkInfoHelper

object DigitalWellbeingSupport {

    fun isSyncLimitSupported(context: Context): Boolean {
        val dwAppInfo = ApkInfoHelper.getApplicationInfo2(
            context,
            "com.coloros.digitalwellbeing"
        )
        // A missing app or a null meta-data bundle falls through to false, and a missing key also
        // gives false through getBoolean's default.
        dwAppInfo?.metaData?.let {
            return it.getBoolean("support_family_guard_sync_limit")
        }
        return false
    }
}
