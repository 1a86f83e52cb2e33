/*
 * Clears guard records from a content provider on a background IO coroutine, but only when a query
 * finds at least one row. checkDorroToDb is the only public entry point. It returns at once when
 * OsUtils.isAboveOs132 is true. Otherwise hasBoundGuard queries guard_info and deleteAllGuarders
 * removes its rows. Both helpers catch and log exceptions, so a failing provider only means
 * nothing is deleted.
 */
package com.coloros.familyguard.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.coloros.melrelio.common.extension.CloseableExtensions
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.ProviderUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DorroToDbUtils {
    private val authority = ProviderUtils.getSafeProviderAuthority()
    private val baseUri = Uri.parse("content://$authority")
    private val guardInfoUri = Uri.withAppendedPath(baseUri, "guard_info")

    /**
     * Removes leftover guard records from the safe center provider in the background.
     * Skipped when [OsUtils.isAboveOs132] is true.
     */
    fun checkDorroToDb(context: Context) {
        AppLog.i2(TAG, "checkDorroToDb")
        if (OsUtils.isAboveOs132()) {
            return
        }
        // The query and delete run off the caller's thread, and the launched job is not tied to
        // any lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            if (hasBoundGuard(context)) {
                deleteAllGuarders(context)
            }
        }
    }

    private fun hasBoundGuard(context: Context): Boolean {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                guardInfoUri, arrayOf("guard_id"),
                null, null, null,
            )
            // A null cursor counts as zero rows, so an unavailable provider reads as no bound
            // guard.
            if ((cursor?.count ?: 0) > 0) {
                AppLog.i2(TAG, "isBind return true")
                return true
            }
        } catch (e: Exception) {
            AppLog.e(TAG, "isBind exception:$e")
        } finally {
            try {
                // This runs in finally, so the cursor is closed on the early return true as well.
                CloseableExtensions.closeSafely(cursor)
            } catch (e: Exception) {
                AppLog.e(TAG, "error: $e")
            }
        }
        AppLog.i2(TAG, "isBind return false")
        return false
    }

    private fun deleteAllGuarders(context: Context) {
        try {
            AppLog.i2(TAG, "clearAllGuarder")
            // A null selection targets every row in guard_info.
            context.contentResolver.delete(guardInfoUri, null, null)
        } catch (e: Exception) {
            AppLog.e(TAG, "clearAllGuarder exception:$e")
        }
    }

    private const val TAG = "DorroToDbUtils"
}
