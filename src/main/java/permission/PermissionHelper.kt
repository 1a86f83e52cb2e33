package permission

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.coloros.sharescreen.connecting.permission.PermissionCheckerManager
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import res.StringRes2

/**
 * The share-screen screens' runtime-permission requests: the request itself (through
 * PermissionCheckerManager's grant dialog), which of the asked permissions need a rationale, and
 * the rationale dialog that sends the user to the app's settings page.
 */
object PermissionHelper {

    interface Callback {
        fun onPermissionGranted()

        fun onPermissionDenied(permissions: List<String>)

        fun onPermissionInterrupt(permissions: List<String>) {}
    }

    fun requestPermissions(activity: AppCompatActivity, permissions: MutableList<String>, callback: Callback) {
        PermissionCheckerManager.instance.requestPermission(activity, permissions,
            object : PermissionCheckerManager.PermissionCheckListener {
                override fun onPermissionGranted() = callback.onPermissionGranted()

                override fun onPermissionDenied(permissions: List<String>) = callback.onPermissionDenied(permissions)

                override fun onPermissionInterrupted(permissions: List<String>) = callback.onPermissionInterrupt(permissions)
            })
    }

    fun getPermissionsNeedingRationale(activity: Activity, permissions: List<String>): List<String> =
        permissions.filter { activity.shouldShowRequestPermissionRationale(it) }

    /**
     * The positive button opens the app's settings page; either listener, when given, runs after.
     */
    fun createRationaleDialog(
        activity: Activity,
        titleRes: Int,
        message: CharSequence,
        positive: DialogInterface.OnClickListener?,
        negative: DialogInterface.OnClickListener?
    ): AlertDialog = COUIAlertDialogBuilder(activity)
        .setTitle(titleRes)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(StringRes2.go_to_settings) { dialog, which ->
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
            positive?.onClick(dialog, which)
        }
        .setNegativeButton(StringRes2.cancel) { dialog, which -> negative?.onClick(dialog, which) }
        .create()
}
