/*
 * Walks the user through location setup one step at a time and reports the card as granted once
 * every step passes. currentStatus runs three LocationUtils checks in a fixed order and wraps the
 * first failing one in a LocationStatus. That status has a level from 1 to 4 that ranks the step,
 * a describe that gives the card title, and an execute that launches the matching request.
 * bindFragment copies the fragment's launchers into the view and points its three result callbacks
 * at refreshStatus. refreshStatus compares the old and new levels to chain into the next step,
 * retry via the settings page, or just redraw.
 */
package com.coloros.melrelio.notification.ui.card

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.coloros.familyguard.common.extension.backgroundLocationPermission
import com.coloros.familyguard.common.extension.locationPermissions
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.LocationUtils
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.familyguard.notification.ui.NotificationDetailFragment
import resources.R

class NotificationConfigLocationCardView : NotificationPermissionCardView {
    /**
     * Each subclass is one setup step, and level follows the order of checks in currentStatus, so
     * a higher level means more of the setup has passed; refreshStatus relies on that ordering to
     * tell progress from regression. Every status captures its launchers and toConfigPage when
     * built, so later changes to the view's fields only take effect once status is rebuilt.
     */
    sealed class LocationStatus(val context: Context) {
        class PermissionStatus(
            context: Context,
            private val toConfigPage: Boolean,
            private val permissionLauncher: ActivityResultLauncher<Array<String>>?,
            private val activityResultLauncher: ActivityResultLauncher<Intent>?
        ) : LocationStatus(context) {
            override val level: Int
                get() = 1

            override fun describe(observeUserName: String): String {
                return context.getString(R.string.res_notification_location_permission, observeUserName)
            }

            /**
             * With toConfigPage set, opens the permission settings screen through the generic
             * launcher instead of the runtime dialog; otherwise asks for locationPermissions at
             * runtime. A null launcher makes either branch do nothing.
             */
            override fun execute() {
                if (toConfigPage) {
                    activityResultLauncher?.let {
                        PermissionDialogUtil.launcherPermissionSetting(
                            it,
                            context,
                            LocationUtils.getFineLocationPermissions()
                        )
                    }
                } else {
                    val permissions = arrayListOf<String>()
                    permissions.addAll(locationPermissions)
                    // Only on API 29 exactly is the background permission bundled into this
                    // request; on later versions BackgroundPermissionStatus asks for it as a
                    // separate step.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        permissions.add(backgroundLocationPermission)
                    }
                    permissionLauncher?.launch(permissions.toTypedArray())
                }
            }
        }

        class BackgroundPermissionStatus(
            context: Context,
            private val toConfigPage: Boolean,
            private val backgroundPermissionLauncher: ActivityResultLauncher<String>?,
            private val activityResultLauncher: ActivityResultLauncher<Intent>?
        ) : LocationStatus(context) {
            override val level: Int
                get() = 2

            override fun describe(observeUserName: String): String {
                return context.getString(R.string.res_notification_location_permission, observeUserName)
            }

            override fun execute() {
                if (toConfigPage) {
                    activityResultLauncher?.let {
                        PermissionDialogUtil.launcherPermissionSetting(
                            it,
                            context,
                            LocationUtils.locationPermissions
                        )
                    }
                } else {
                    // Below API 29 this branch launches nothing, so the step has no runtime
                    // request there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        backgroundPermissionLauncher?.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    }
                }
            }
        }

        class SettingsStatus(
            context: Context,
            private val activityResultLauncher: ActivityResultLauncher<Intent>?
        ) : LocationStatus(context) {
            override val level: Int
                get() = 3

            override fun describe(observeUserName: String): String {
                return context.getString(R.string.res_notification_location_switch, observeUserName)
            }

            /**
             * No permission dialog applies to this step, so toConfigPage is not consulted and the
             * system location source settings always open.
             */
            override fun execute() {
                activityResultLauncher?.let {
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    it.launch(intent)
                }
            }
        }

        class FragmentStatus(
            context: Context,
            private val fragment: NotificationDetailFragment?
        ) : LocationStatus(context) {
            override val level: Int
                get() = 4

            override fun describe(observeUserName: String): String {
                return context.getString(R.string.res_notification_apply_location, observeUserName)
            }

            /**
             * All checks passed, so the only action is to reload the fragment's detail; a null
             * fragment makes this a no-op.
             */
            override fun execute() {
                fragment?.refreshDetail()
            }
        }

        abstract val level: Int

        abstract fun describe(observeUserName: String): String

        abstract fun execute()

        companion object
    }

    /**
     * Assigning a non-null fragment wires its launchers and callbacks at once through
     * bindFragment; assigning null clears only the reference and keeps what was already copied.
     */
    var fragment: NotificationDetailFragment? = null
        set(value) {
            field = value
            if (value != null) {
                bindFragment(value)
            }
        }
    /**
     * When true, the next permission step opens the settings page instead of the runtime dialog;
     * refreshStatus turns it on after a quick result and clears it after executing once.
     */
    var toConfigPage = false
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    var backgroundPermissionLauncher: ActivityResultLauncher<String>? = null
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Initialised during construction, before bindFragment has run, so the launchers captured here
     * are null and execute does nothing until bindFragment rebuilds the status.
     */
    var status: LocationStatus = currentStatus
    /**
     * Milliseconds of the last bindDetail or execute call; refreshStatus measures the callback
     * delay from this value.
     */
    var actionTime = 0L

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr)

    /**
     * A getter, so each read re-runs the checks and builds a fresh status with the current
     * toConfigPage and launchers. Example: the first check passes and the second fails, giving a
     * level 2 BackgroundPermissionStatus.
     */
    private val currentStatus: LocationStatus
        get() = if (!LocationUtils.checkFineLocationPermission(context)) {
            LocationStatus.PermissionStatus(
                context,
                toConfigPage,
                permissionLauncher,
                activityResultLauncher
            )
        } else if (!LocationUtils.hasLocationPermission(context)) {
            LocationStatus.BackgroundPermissionStatus(
                context,
                toConfigPage,
                backgroundPermissionLauncher,
                activityResultLauncher
            )
        } else if (!LocationUtils.isLocationEnabled(context)) {
            LocationStatus.SettingsStatus(context, activityResultLauncher)
        } else {
            LocationStatus.FragmentStatus(context, fragment)
        }

    /**
     * Runs after every result callback and re-reads the state instead of using the result payload.
     */
    private fun refreshStatus() {
        // click reconfigure result cast time
        val clickResultTimePassed = System.currentTimeMillis() - actionTime
        AppLog.d("clickResultTimePassed = $clickResultTimePassed")
        // a result within 200 ms switches the next action to the settings page
        if (clickResultTimePassed <= 200) {
            toConfigPage = true
        }

        val oldStatus = status
        status = currentStatus
        // All checks pass, so redraw, and reload the detail only when this pass climbed from a
        // lower step rather than the card already being complete.
        if (status is LocationStatus.FragmentStatus) {
            refresh()
            if (status.level > oldStatus.level) {
                fragment?.refreshDetail()
            }
        } else if (oldStatus.level == status.level) {
            if (toConfigPage) {
                actionTime = System.currentTimeMillis()
                status.execute()
                toConfigPage = false
            } else {
                refresh()
            }
        } else if (status.level > oldStatus.level) {
            actionTime = System.currentTimeMillis()
            status.execute()
            toConfigPage = false
        } else {
            refresh()
        }
    }

    /**
     * Stamps actionTime so the 200 ms test in refreshStatus measures from here, then runs the
     * current step; without an Activity context nothing is launched.
     */
    override fun bindDetail(notificationDetail: NotificationDetail?) {
        actionTime = System.currentTimeMillis()
        if (context is Activity) {
            status.execute()
        }
    }

    /**
     * The fragment's single-permission launcher goes to backgroundPermissionLauncher and its array
     * launcher to permissionLauncher, matching the types each status expects. Status is rebuilt
     * last because the existing status still holds the old, possibly null, launchers.
     */
    fun bindFragment(notificationDetailFragment: NotificationDetailFragment) {
        permissionLauncher = notificationDetailFragment.permissionsLauncher
        backgroundPermissionLauncher = notificationDetailFragment.permissionLauncher
        activityResultLauncher = notificationDetailFragment.activityResultLauncher
        notificationDetailFragment.activityResultCallback = ActivityResultCallback(::onActivityResult)
        notificationDetailFragment.permissionCallback = ActivityResultCallback(::onSwitchChanged)
        notificationDetailFragment.permissionsCallback = ActivityResultCallback(::onPermissionsResult)
        status = currentStatus
    }

    private fun onActivityResult(result: ActivityResult) {
        refreshStatus()
    }

    private fun onSwitchChanged(isChecked: Boolean) {
        refreshStatus()
    }

    private fun onPermissionsResult(result: Map<String, Boolean>) {
        refreshStatus()
    }

    /**
     * A null detail or user name puts an empty name into the title.
     */
    override fun getTitleText(notificationDetail: NotificationDetail?): String {
        return status.describe(notificationDetail?.userName.orEmpty())
    }

    /**
     * Only the final step counts as granted; every earlier step reports false.
     */
    override fun isPermissionGranted(notificationDetail: NotificationDetail?): Boolean {
        return status is LocationStatus.FragmentStatus
    }

    companion object
}
