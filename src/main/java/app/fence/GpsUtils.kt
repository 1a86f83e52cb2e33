/*
 * Switches the system location mode between off and high accuracy. It uses the standard
 * Settings.Secure call where OsUtils.isAboveOs15 holds and SettingsNative otherwise, and returns
 * the boolean from whichever call ran.
 */
package app.fence

import android.provider.Settings
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import com.oplus.compat.provider.SettingsNative

object GpsUtils {

    /**
     * 开关 GPS
     *
     * @param enabled true 开启，false 关闭
     */
    @JvmStatic
    fun toggleGps(enabled: Boolean): Boolean {
        return try {
            if (OsUtils.isAboveOs15()) {
                Settings.Secure.putInt(
                    BaseApplication.getAppContext().contentResolver,
                    Settings.Secure.LOCATION_MODE,
                    if (!enabled) Settings.Secure.LOCATION_MODE_OFF else Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                )
            } else {
                SettingsNative.Secure.putInt(
                    Settings.Secure.LOCATION_MODE,
                    if (!enabled) Settings.Secure.LOCATION_MODE_OFF else Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                )
            }
        } catch (e: Exception) {
            AppLog.e("GPSUtils", "toggleGPS, e: $e")
            // A failed write is logged and reported as false rather than thrown.
            false
        }
    }
}
