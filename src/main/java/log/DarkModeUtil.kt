/*
 * Night mode and status-bar height are read from the application context, while dp conversion and
 * the network check use the context passed in. System properties are read by reflection, and
 * getBuildInfo falls back to the second property when the first comes back empty.
 */
package log

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.TypedValue
import com.coloros.melrelio.common.base.BaseApplication

/**
 * The questionnaire module's device helpers: night mode and status-bar height of the application,
 * dp conversion, network state, system properties.
 */
object DarkModeUtil {

    @JvmStatic
    fun isDarkMode(): Boolean {
        val uiMode = BaseApplication.context.resources.configuration.uiMode
        // Masking uiMode keeps only the night bits, so UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED both count as light.
        return uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = BaseApplication.context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier gives 0 when the framework has no such dimen, and the height is then 0.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // A missing service or no active network reads as unavailable, and an active network
        // counts only with the internet capability.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** The OS version the device reports (ro.build.version.opporom, else the display id). */
    @JvmStatic
    fun getBuildInfo(): String =
        getProperty("ro.build.version.opporom", "").takeUnless { it.isNullOrEmpty() }
            ?: getProperty("ro.build.display.id", "") ?: ""

    @JvmStatic
    fun getProperty(key: String, default: String): String? = try {
        // SystemProperties.get(key, default) is called by reflection with a null receiver, since
        // it is static; any reflection failure returns the default.
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, default) as String?
    } catch (e: ReflectiveOperationException) {
        default
    }
}
