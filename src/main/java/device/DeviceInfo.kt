package device

import android.os.Build
import log.DarkModeUtil

/**
 * The phone's facts that the questionnaire's signed requests carry (HttpService).
 */
object DeviceInfo {
    /** The OS version the device reports. */
    fun getBuildInfo(): String = DarkModeUtil.getBuildInfo()

    fun getAndroidVersion(): String = Build.VERSION.RELEASE ?: ""

    fun getProductName(): String = Build.MODEL ?: ""

    fun getOtaVersion(): String = DarkModeUtil.getProperty("ro.build.version.ota", "") ?: ""
}
