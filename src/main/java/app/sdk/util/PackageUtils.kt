package app.sdk.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/**
 * What the SDK asks of the package manager, and typed parcelables out of a bundle.
 */
object PackageUtils {

    /** The parcelable under the key, or null when there is none or it is of another class. */
    @JvmStatic
    fun <T : Parcelable> getParcelable(bundle: Bundle?, key: String, clazz: Class<T>): T? {
        if (bundle == null) return null
        bundle.classLoader = clazz.classLoader
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(key, clazz)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(key)?.let { if (clazz.isInstance(it)) clazz.cast(it) else null }
        }
    }

    /** Whether this device runs Android 11 (R) or later. */
    @JvmStatic
    fun isAndroid11OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /** Whether the package has an exported service for the action. */
    @JvmStatic
    fun isServiceActionExported(context: Context, action: String, pkgName: String): Boolean {
        val intent = Intent(action).setPackage(pkgName)
        return context.packageManager.queryIntentServices(intent, 0).any { it.serviceInfo?.exported == true }
    }

    /**
     * Whether the package has an activity for the action; when [exportedOnly] it must also be
     * exported (a caller in the same package needs no export).
     */
    @JvmStatic
    fun isActivityActionExported(context: Context, action: String, pkgName: String, exportedOnly: Boolean): Boolean {
        val intent = Intent(action).setPackage(pkgName)
        val activities = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return activities.any { !exportedOnly || it.activityInfo?.exported == true }
    }

    /** Whether another package has an exported activity for the action. */
    @JvmStatic
    fun isActivityActionExported3(context: Context, action: String, pkgName: String): Boolean =
        isActivityActionExported(context, action, pkgName, true)
}
