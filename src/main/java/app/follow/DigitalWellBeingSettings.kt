package app.follow

import android.content.Context
import android.net.Uri
import android.provider.Settings

/**
 * The settings that this app shares with the system's Digital Wellbeing app
 * (com.coloros.digitalwellbeing): plain values kept in the system settings table, and the
 * wellbeing app's provider that takes the bind-status calls.
 */
object DigitalWellBeingSettings {

    /** The wellbeing app's provider (OS before Android 10). */
    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://com.coloros.digitalwellbeing.settings")

    /** The wellbeing app's provider from Android 10 on. */
    @JvmStatic
    val sdK29ContentUri: Uri = Uri.parse("content://com.oplus.digitalwellbeing.settings")

    /** True when the shared value under [key] is 1. */
    @JvmStatic
    fun readBindStatus(context: Context, key: String): Boolean {
        return Settings.System.getInt(context.contentResolver, key, 0) == 1
    }

    /** The shared value under [key], or "" when none is set. */
    @JvmStatic
    fun getString(context: Context, key: String): String {
        return Settings.System.getString(context.contentResolver, key) ?: ""
    }

    @JvmStatic
    fun putString(context: Context, key: String, value: String): Boolean {
        return Settings.System.putString(context.contentResolver, key, value)
    }
}
