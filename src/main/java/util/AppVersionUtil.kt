package util

import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog

/**
 * The app's own version name, read from the package manager.
 */
object AppVersionUtil {

    /** The version name of this app; "" when the lookup fails. */
    @JvmStatic
    fun getVersionName(): String {
        val context = BaseApplication.appContext
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            AppLog.e("AppVersionUtil", "getVersionName: ${e.message}")
            ""
        }
    }
}
