package com.coloros.melrelio.common.utils

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Build
import androidx.core.location.LocationManagerCompat
import com.coloros.familyguard.common.extension.hasBackgroundLocationPermission
import com.coloros.familyguard.common.extension.hasFineLocationPermission
import com.coloros.familyguard.common.member.FollowPermissionManager
import pref.PrefManager

/**
 * Define the utils class of location data.
 */
object LocationUtils {

    /**
     * Function to get permissions required by the application to get location.
     */
    @JvmStatic
    val locationPermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on, only the background permission is listed and checked.
            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    /**
     * Function to get the fine location permission.
     */
    @JvmStatic
    fun getFineLocationPermissions(): Array<String> {
        return arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Function to check permissions required by the application to get location.
     */
    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 and above require background location. Fine location alone returns false
            // there.
            context.hasBackgroundLocationPermission()
        } else { // Below Android 10 should check fine location permission.
            checkFineLocationPermission(context)
        }
    }

    /**
     * Function to check the fine location permission.
     */
    @JvmStatic
    fun checkFineLocationPermission(context: Context): Boolean {
        return context.hasFineLocationPermission()
    }

    /**
     * Function to check whether location is enabled.
     */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Goes through LocationManagerCompat so the check works on every supported API level.
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * Function to get the request count for location permissions.
     */
    fun getLocationPermissionRequestCount(): Int {
        // Returns -1 when the permission is not followed or when no count has been stored, so
        // callers must treat -1 as "no count".
        return if (FollowPermissionManager.isLocationPermissionFollowed()) {
            PrefManager.getInstance()
                .getValue("location_permission_request_count", -1)
        } else {
            -1
        }
    }

    /**
     * Function to set the request count for location permissions.
     */
    fun setLocationPermissionRequestCount(count: Int) {
        // Stored unconditionally, even when the permission is not followed, though it is only read
        // back when it is.
        PrefManager.getInstance().setValue("location_permission_request_count", count)
    }
}
