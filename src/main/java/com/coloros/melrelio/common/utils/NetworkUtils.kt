/*
 * Answers small state checks: whether the active network reaches the internet or is cellular, how
 * a request's result code reads, whether a click comes too soon, whether an activity is usable,
 * the status bar height, and whether location and usage access are on. Both connectivity checks
 * share one capabilities lookup, and the only mutable state is the last accepted click time.
 */
package com.coloros.melrelio.common.utils

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Process
import android.os.SystemClock

/**
 * Connectivity checks and the reading of the codes a request ends with: 0 is success; -1 (the
 * request threw), 599 (no answer could be read) and the HTTP failures 400..504 are network errors.
 */
object NetworkUtils {
    private const val CODE_SUCCESS = 0
    private const val CODE_EXCEPTION = -1
    private const val CODE_NO_ANSWER = 599
    private const val FAST_CLICK_INTERVAL = 500L

    private var lastClickTime = 0L

    /**
     * Null for a null context, a missing ConnectivityManager or no active network, so both checks
     * built on it read false.
     */
    private fun capabilities(context: Context?): NetworkCapabilities? {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isNetworkConnected(context)

    @JvmStatic
    fun isMobileNetwork(context: Context?): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    /**
     * Example: 404 and 599 are network errors; 200, 399 and 505 are not.
     */
    @JvmStatic
    fun isNetworkError(code: Int): Boolean =
        code == CODE_EXCEPTION || code == CODE_NO_ANSWER || code in 400..504

    @JvmStatic
    fun isNetworkErrorCode(code: Int): Boolean = isNetworkError(code)

    @JvmStatic
    fun isNetworkInvalid(code: Int): Boolean = isNetworkError(code)

    /**
     * Only 0 is success, so 200 counts as an error code here even though isNetworkError(200) is
     * false.
     */
    @JvmStatic
    fun isErrorCode(code: Int): Boolean = code != CODE_SUCCESS

    @JvmStatic
    fun isRequestSuccess(code: Int): Boolean = code == CODE_SUCCESS

    @JvmStatic
    fun isSuccessCode(code: Int): Boolean = code == CODE_SUCCESS

    /** True when called again within 500 ms of the last call that returned false. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // The zero test lets the first call through. Calls at 1000, 1300 and 1500 ms return false,
        // true, false, because 1500 is exactly 500 ms after 1000.
        if (lastClickTime != 0L && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true
        }
        // Only accepted calls move the mark, so rapid repeats cannot extend the blocked window.
        lastClickTime = now
        return false
    }

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean = isActivityAlive(activity)

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // An unknown name yields id 0, and the height is then reported as 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun isLocationEnabled(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.isLocationEnabled
    }

    @JvmStatic
    fun isUsageAccessGranted(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return false
        val mode = appOps.unsafeCheckOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName
        )
        return mode == AppOpsManager.MODE_ALLOWED
    }
}
