package permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import res.StringRes2

/**
 * The invite screen's permission rationale: which of the asked permissions are still refused, and
 * the dialog that sends the user to the app's settings page to allow them.
 */
object PermissionDialogHelper {

    fun getDeniedList(activity: Activity, permissions: List<String>): List<String> =
        permissions.filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }

    /**
     * The positive button opens the app's settings page, then runs onPositive; the negative one
     * runs onNegative.
     */
    fun createRationalDialog(
        activity: Activity,
        title: String,
        message: CharSequence,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ): AlertDialog = COUIAlertDialogBuilder(activity)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(StringRes2.go_to_settings) { _, _ ->
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
            onPositive()
        }
        .setNegativeButton(StringRes2.cancel) { _, _ -> onNegative() }
        .create()
}
