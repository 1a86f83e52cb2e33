/*
 * Permission checks, rationale queries and permission-array getters, plus string helpers that pick
 * resources by OS level and insert the app name, a network check that can show a toast, and a
 * Context DataStore named after the app package. Checks return true only when every permission
 * they test is granted. Rationale queries return true only when every listed permission wants a
 * rationale, and false for a non-Activity context. Many branches hinge on OsUtils.isAboveOs13 or
 * isAboveOs140, so the same call can test different permissions on different devices.
 */
package com.coloros.familyguard.common.extension

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import resources.AppStrings
import resources.PluralResources

/**
 * 权限相关扩展
 *
 */

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "${BaseApplication.getAppContext().packageName}_preferences"
)

fun Context.hasCameraPermission() = checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

fun Context.hasNotificationPermission() = checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

fun Context.hasCoarseLocationPermission() = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

fun Context.hasFineLocationPermission() = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

/**
 * Marked for API 29 and up, where the background-location permission exists; hasLocationPermission
 * calls it only on that branch.
 */
@RequiresApi(Build.VERSION_CODES.Q)
fun Context.hasBackgroundLocationPermission() = checkSelfPermission(backgroundLocationPermission) == PackageManager.PERMISSION_GRANTED

fun Context.hasForegroundLocationPermission() = hasFineLocationPermission() && hasCoarseLocationPermission()

fun Context.hasLocationPermission(): Boolean {
    // On API 29 and up only the background permission is checked, so granted foreground location
    // alone returns false there.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        hasBackgroundLocationPermission()
    } else hasForegroundLocationPermission()
}

/**
 * 显示理由扩展
 *
 */
fun Context.shouldShowCameraRationale(): Boolean {
    // Only an Activity can report a rationale, so any other Context, such as an Application,
    // always gets false.
    return if (this is Activity) {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
    } else {
        false
    }
}

fun Context.shouldShowLocationRationale(): Boolean {
    // Both coarse and fine location must want a rationale; if only one does, false is returned.
    return if (this is Activity) {
        (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
    } else {
        false
    }
}

fun Context.shouldShowNotificationRationale(): Boolean {
    return if (this is Activity) {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)
    } else {
        false
    }
}

/**
 * On the newer branch all four storage and media permissions must be granted; otherwise only the
 * two external-storage ones.
 */
fun Context.hasStoragePermissions() = if (OsUtils.isAboveOs13()) {
    (checkSelfPermission((Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED
            && checkSelfPermission((Manifest.permission.READ_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED)
            && checkSelfPermission((Manifest.permission.READ_MEDIA_VIDEO)) == PackageManager.PERMISSION_GRANTED
            && checkSelfPermission((Manifest.permission.READ_MEDIA_IMAGES)) == PackageManager.PERMISSION_GRANTED
} else {
    (checkSelfPermission((Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED
            && checkSelfPermission((Manifest.permission.READ_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED)
}

fun Context.hasMediaOrStoragePermissions(): Boolean {
    // Unlike hasStoragePermissions, the newer branch checks only the two media permissions.
    return if (OsUtils.isAboveOs13()) {
        checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
    } else {
        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }
}

fun Context.shouldShowStorageRationale(): Boolean {
    return if (this is Activity) {
        if (OsUtils.isAboveOs13()) {
            (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES))
        } else {
            (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
        }
    } else {
        false
    }
}


fun Context.shouldShowCalendarRationale(): Boolean {
    return if (this is Activity) {
        (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR))
    } else {
        false
    }
}

fun Context.hasCalendarPermissions(): Boolean {
    return (checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
            && checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)
}

fun Context.formatDuration(seconds: Int): String {
    // Integer division truncates and a zero result is raised to one, so 59 seconds reads as 1
    // minute, 150 seconds as 2 and 0 as 1. The same count picks both the plural form and the
    // number shown.
    val minutes = seconds / 60
    val durationInt = if (minutes == 0) 1 else minutes

    return this.resources
        .getQuantityString(PluralResources.duration_minutes, durationInt, durationInt)
}

/**
 * 权限管理
 *
 */
val cameraPermissions: Array<String>
    get() = arrayOf(
        Manifest.permission.CAMERA
    )

/**
 * Each getter here builds a new array on every access, so a caller changing one does not affect
 * later reads.
 */
val calendarPermissions: Array<String>
    get() = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)

val backgroundLocationPermission: String
    get() = Manifest.permission.ACCESS_BACKGROUND_LOCATION

val locationPermissions: Array<String>
    get() = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

/**
 * Same two permissions as locationPermissions, in the same order, returned as a List.
 */
val locationPermissionList: List<String>
    get() = listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

/** Android 13 及以上才需要申请通知权限 */
val notificationPermissions: Array<String>
    get() = if (OsUtils.isAboveOs13()) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray()

val storagePermissions: Array<String>
    get() = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 * Matches what hasMediaOrStoragePermissions checks on each branch, so requesting this array covers
 * that check.
 */
val mediaOrStoragePermissions: Array<String>
    get() = if (OsUtils.isAboveOs13()) {
        arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

/**
 * context is not read; the result depends only on isAboveOs140. For example, selectByPlatform(ctx,
 * a, b) gives b on the newer platform and a otherwise.
 */
fun selectByPlatform(context: Context?, permissionBefore14: Int, permissionAfter14: Int) =
    if (OsUtils.isAboveOs140()) {
        permissionAfter14
    } else {
        permissionBefore14
    }

@JvmName("selectByPlatformOf")
fun Context.selectByPlatform(permissionBefore14: Int, permissionAfter14: Int) =
    selectByPlatform(this, permissionBefore14, permissionAfter14)

fun getStringWithAppName(context: Context?, resId: Int): String =
    if (context != null) {
        // resId must be a format string whose first argument receives the app name from
        // getFamilyAppName; a null context yields an empty string.
        context.resources.getString(resId, getFamilyAppName(context))
    } else ""

@JvmName("getStringWithAppNameOf")
fun Context.getStringWithAppName(resId: Int): String = getStringWithAppName(this, resId)

fun getFamilyAppName(context: Context?): String =
    if (context != null) {
        context.resources.getString(AppStrings.common_app_name)
    } else ""

fun getFamilyAppString(context: Context?, beforeStrId: Int, afterStrId: Int): String =
    if (context != null) {
        // Chooses afterStrId on the newer platform and beforeStrId otherwise, each formatted with
        // the app name.
        if (OsUtils.isAboveOs140()) {
            getStringWithAppName(context, afterStrId)
        } else {
           getStringWithAppName(context,  beforeStrId)
        }
    } else ""

fun Context.checkNetworkAndToastRes(resId: Int): Boolean {
    // A resId of 0 becomes a null message, which means the network is checked without any toast.
    return checkNetworkAndToast(if (resId == 0) null else getString(resId))
}

@JvmName("checkNetworkAndToastResOf")
fun checkNetworkAndToastRes(context: Context, resId: Int): Boolean = context.checkNetworkAndToastRes(resId)

fun Context.checkNetworkAndToast(toastMessage: String?): Boolean {
    val isNetworkConnected = NetworkUtils.isNetworkConnected(this)
    // The toast appears only when offline and a message is given; the connection state is returned
    // either way.
    if (!isNetworkConnected && toastMessage != null) {
        CancelPrevToast.showToastText(this, toastMessage, Toast.LENGTH_SHORT)
    }
    return isNetworkConnected
}
