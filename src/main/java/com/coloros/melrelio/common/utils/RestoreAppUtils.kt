/*
 * Shows the calendar dialogs and restores the calendar package through a removable-app system
 * service, keeping all state in this singleton. bindRemovableAppService binds one of two service
 * components, chosen by OS version, and serviceConnection stores the matching proxy and sets
 * isConnected. restoreApp then shows a progress dialog and calls restoreRemovableApp with a client
 * stub. The stub's onRestoreFinished passes the code to dealReturnCode, which dismisses the
 * progress dialog and shows either a success dialog or a retry dialog. The retry button loops back
 * into restoreApp. restoreApp must run before dealReturnCode, because it sets the mContext that
 * dealReturnCode uses.
 */
package com.coloros.melrelio.common.utils

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.OplusPackageManager
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.garberex.appcompat.buttonBar.COUIButtonBarLayout
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.dialog.widget.COUIMaxHeightNestedScrollView
import com.oplus.exsystemservice.removableapp.aidl.IRemovableApp
import com.oplus.exsystemservice.removableapp.aidl.IRemovableAppClient
import com.oplus.safecenter.removableapp.aidl.IRemovableApp as ISafecenterRemovableApp
import com.oplus.safecenter.removableapp.aidl.IRemovableAppClient as ISafecenterRemovableAppClient
import com.platform.usercenter.tools.ui.DisplayUtil
import app.preferences.SessionState
import resources.AppDrawables
import resources.AppStrings
import resources.CommonStyleRes
import colors.NameColorRes
import callback3.InstallSuccessListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Restore calendar app util
 *
 */
@SuppressLint("StaticFieldLeak")
object RestoreAppUtils {

    private const val TAG = "RestoreAppUtils"

    /**
     * Package restored by the install button in showOplusCalendarNotInstalledDialog and by the
     * retry button in the failure dialog.
     */
    private const val CALENDAR_PACKAGE_NAME = "com.coloros.calendar"

    /**
     * dealReturnCode treats only this return code as success; any other value shows the failure
     * dialog.
     */
    private const val SUCCESS = 1

    /**
     * showCalendarDialog compares SessionState.storedVersion against this value and the next one.
     * dealReturnCode writes 0 on success, which matches neither, so later showCalendarDialog calls
     * show nothing.
     */
    private const val OPLUS_CALENDAR_UNINSTALLED = 1

    private const val OPLUS_CALENDAR_INSTALLING = 2

    /**
     * Set on every restoreApp call and read by dealReturnCode and the retry button. If
     * dealReturnCode runs before any restoreApp, reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    /**
     * Progress dialog created by restoreApp. It is dismissed by dealReturnCode when a result
     * arrives, or by restoreApp itself when the remote call throws RemoteException.
     */
    private var restoreDialog: AlertDialog? = null

    /**
     * True from onServiceConnected until onServiceDisconnected; while it is false, restoreApp only
     * logs and returns.
     */
    private var isConnected = false

    /**
     * Only this proxy or safecenterRemovableApp is assigned, depending on the OS check in
     * onServiceConnected.
     */
    private var removableApp: IRemovableApp? = null

    private var safecenterRemovableApp: ISafecenterRemovableApp? = null

    /**
     * Time of the last showCalendarDialog call that was accepted, used for its 500 ms debounce.
     */
    private var lastDialogTime = 0L

    /**
     * The same connection object is passed to bindService in bindRemovableAppService and to
     * unbindService in dealReturnCode.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.d(TAG, "onServiceConnected")
            // This is the same OS check bindRemovableAppService uses to pick the component, so the
            // binder is wrapped with the interface of the service that was actually bound.
            if (OsUtils.isAboveOs13()) {
                removableApp = IRemovableApp.Stub.asInterface(iBinder)
            } else {
                safecenterRemovableApp = ISafecenterRemovableApp.Stub.asInterface(iBinder)
            }
            isConnected = true
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(TAG, "onServiceDisconnected")
            // The stored proxies are left in place; only the flag blocks further restoreApp calls.
            isConnected = false
        }
    }

    /**
     * Run when the user confirms the success dialog shown by dealReturnCode.
     */
    @JvmStatic
    var onInstallSuccessListener: InstallSuccessListener? = null

    /**
     * Kept in a field so that dismissPermissionDialog can close it later.
     */
    private var permissionDialog: AlertDialog? = null

    /**
     * Set to true by the open-app button in showPermissionTipsDialog; nothing in this object
     * resets it.
     */
    var isAppLaunched = false

    /**
     * The ignore click is used to custom alert dialog
     *
     * @param dialog the DialogInterface
     * @param which the button which is ok or cancel
     */
    @Suppress("UNUSED_PARAMETER")
    private fun ignoreClick(dialog: DialogInterface, which: Int) {}

    /**
     * The dismiss dialog is used when click button
     *
     * @param dialog the DialogInterface
     * @param which the button which is ok or cancel
     */
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Restores the calendar app when the install button is clicked
     *
     * @param context Context used for the restore.
     */
    private fun restoreCalendarApp(context: Context, dialog: DialogInterface, which: Int) {
        // The dialog and which arguments are not used; they only exist to match the
        // button-listener signature.
        restoreApp(context, CALENDAR_PACKAGE_NAME)
    }

    /**
     * The first read creates the ImageView and later reads return the same instance. Because of
     * this, the image, the padding and setView in showOplusCalendarNotInstalledDialog all apply to
     * one view.
     */
    private fun getImageViewFromLazy(ut: Lazy<ImageView>) = ut.value


    /**
     * Shows the dialog that matches the stored calendar state,
     * ignoring calls within 500 ms of the previous one.
     *
     * @param context Context to use to start the Activity.
     */
    @JvmStatic
    fun showCalendarDialog(context: Context?) {
        if (context == null) {
            return
        }

        val currentTime = System.currentTimeMillis()
        // Example: calls at 1000 ms and then 1300 ms are 300 ms apart, so the second is ignored; a
        // call at 1600 ms is 600 ms after the first and is accepted. lastDialogTime only moves on
        // accepted calls, so ignored calls do not extend the window.
        if (currentTime - lastDialogTime < 500) {
            return // 抖动
        }
        lastDialogTime = currentTime

        // Any stored value other than the two constants shows no dialog.
        when (SessionState.storedVersion) {
            OPLUS_CALENDAR_UNINSTALLED -> {
                showOplusCalendarNotInstalledDialog(context)
            }

            OPLUS_CALENDAR_INSTALLING -> {
                showCalendarInstallTipsDialog(context)
            }
        }
    }

    /**
     * The install calendar tips dialog is used when install calendar not complete
     *
     * @param context Context to use to start the Activity.
     */
    @JvmStatic
    @VisibleForTesting
    fun showCalendarInstallTipsDialog(context: Context) {
        // The dialog is not cancelable, so the OK button is the only way out, and its handler does
        // no extra work.
        val calendarNotInstalledDialog = COUIAlertDialogBuilder(context)
            .setTitle(
                context.resources.getString(
                    AppStrings.calendar_tips_title,
                    context.getString(AppStrings.common_calendar)
                )
            )
            .setMessage(
                context.resources.getString(
                    AppStrings.calendar_tips_content,
                    context.getString(AppStrings.common_calendar)
                )
            )
            .setPositiveButton(context.resources.getString(AppStrings.ok_button)) { dialog, which ->
                ignoreClick(dialog, which)
            }
            .setCancelable(false)
            .create()
        calendarNotInstalledDialog.show()
    }

    /**
     * The not found calendar tips dialog is used when calendar app not install
     *
     * @param context Context to use to start the Activity.
     */
    @JvmStatic
    @VisibleForTesting
    fun showOplusCalendarNotInstalledDialog(context: Context) {
        val title = context.resources.getString(
            AppStrings.calendar_install_tips_title,
            context.getString(AppStrings.common_calendar)
        )
        val message = context.resources.getString(
            AppStrings.calendar_install_tips_content,
            context.getString(AppStrings.common_family_schedule),
            context.getString(AppStrings.common_calendar)
        )
        // The image sits below the message and gets 17 dp of top padding and 14 dp of bottom
        // padding, converted to pixels.
        val imageView = lazy { ImageView(context) }
        getImageViewFromLazy(imageView).setImageResource(AppDrawables.calendar_not_installed)
        getImageViewFromLazy(imageView).setPadding(
            0,
            DisplayUtil.dp2px(context, 17),
            0,
            DisplayUtil.dp2px(context, 14)
        )
        val calendarNotInstalledDialog = COUIAlertDialogBuilder(context, CommonStyleRes.calendarDialogStyle)
            .setTitle(title)
            .setMessage(message)
            .setView(getImageViewFromLazy(imageView))
            .setPositiveButton(context.resources.getString(AppStrings.install_now_button)) { dialog, which ->
                restoreCalendarApp(context, dialog, which)
            }
            .setNegativeButton(context.resources.getString(AppStrings.cancel_button), null)
            .create()
        // The view lookups below run on the window of the dialog after it has been shown. Each
        // lookup is null-safe, so if an id is not found, that piece of styling is skipped without
        // error.
        calendarNotInstalledDialog.show()
        // 修改按钮字体颜色
        val parentPanel =
            calendarNotInstalledDialog.window?.findViewById<View>(androidx.preference.R.id.parentPanel)
        val buttonPanel =
            parentPanel?.findViewById<COUIButtonBarLayout>(androidx.preference.R.id.buttonPanel)
        // The three standard button ids are positive, negative and neutral; all found buttons get
        // the same text color.
        val btnPositive = buttonPanel?.findViewById<Button>(android.R.id.button1)
        val btnNegative = buttonPanel?.findViewById<Button>(android.R.id.button2)
        val btnNeutral = buttonPanel?.findViewById<Button>(android.R.id.button3)
        btnPositive?.setTextColor(
            context.resources.getColor(
                NameColorRes.buttonTextColor,
                context.theme
            )
        )
        btnNegative?.setTextColor(
            context.resources.getColor(
                NameColorRes.buttonTextColor,
                context.theme
            )
        )
        btnNeutral?.setTextColor(
            context.resources.getColor(
                NameColorRes.buttonTextColor,
                context.theme
            )
        )

        // 添加弹窗内容距顶部距离
        val scrollView =
            parentPanel?.findViewById<COUIMaxHeightNestedScrollView>(androidx.preference.R.id.scrollView)
        // Adds 5 dp of top padding above the scrolling message area.
        scrollView?.setPadding(0, DisplayUtil.dpToPx(context, 5), 0, 0)

        // 修改消息字号
        val messageView = parentPanel?.findViewById<TextView>(android.R.id.message)
        messageView?.includeFontPadding = false
        // The 14 is read in density-independent units, so the text keeps the same physical size on
        // any screen density.
        messageView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // Redraws the button bar after its buttons' text colors were changed.
        buttonPanel?.invalidate()
    }

    /**
     * Used to bind removableApp service
     *
     * @param activity the activity that binds the service.
     */
    @JvmStatic
    fun bindRemovableAppService(activity: AppCompatActivity) {
        Log.d(TAG, "binderService ")
        val intent = Intent()
        // This version check must agree with the one in onServiceConnected, which decides how the
        // returned binder is wrapped.
        intent.component = if (OsUtils.isAboveOs13()) {
            ComponentName(
                "com.oplus.exsystemservice",
                "com.oplus.exsystemservice.removableapp.service.RemovableAppService"
            )
        } else {
            ComponentName(
                "com.oplus.safecenter",
                "com.oplus.safecenter.removableapp.service.RemovableAppService"
            )
        }

        // The connection arrives asynchronously through serviceConnection. Until then isConnected
        // stays false, and any restoreApp call made before that only logs and returns.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Calendar tips dialog; on confirm opens the home page or finishes the activity.
     *
     * @param context Context to use to start the Activity.
     * @param jumpToHome jump to home page.
     */
    @JvmStatic
    @SuppressLint("RestrictedApi")
    fun showCalendarTipsDialog(context: Context?, jumpToHome: Boolean = false) {
        // A null context shows nothing.
        if (context == null) {
            return
        }
        val calendarName = context.resources.getString(AppStrings.common_calendar)
        val title =
            context.resources.getString(AppStrings.calendar_tips_title, calendarName)
        val content =
            context.resources.getString(AppStrings.calendar_tips_content, calendarName)
        val calendarDialog = COUIAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(
                context.resources.getString(AppStrings.ok_button),
            ) { _, _ ->
                if (jumpToHome) {
                    // When jumpToHome is true, the home action is started in the melrelio package
                    // with NEW_TASK and CLEAR_TASK, so the current task is cleared. Otherwise the
                    // context must be an AppCompatActivity, because it is cast and finished, and
                    // any other Context throws ClassCastException.
                    val intent = Intent("com.oplus.melrelio.ACTION_HOME")
                    intent.setPackage("com.coloros.melrelio")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(intent)
                } else {
                    (context as AppCompatActivity).finish()
                }
            }
            .setCancelable(false)
            .create()
        calendarDialog.show()
    }

    /**
     * Client stub given to the pre-OS-13 safecenter service; the result it receives goes to
     * dealReturnCode.
     */
    @VisibleForTesting
    class UnderOs12RemovableAppClient : ISafecenterRemovableAppClient.Stub() {
        override fun onRestoreFinished(returnCode: Int, packageName: String, intent: Intent) {
            Log.i(TAG, "UnderOS12RemovableAppClientImpl------package $packageName restore $returnCode")
            dealReturnCode(returnCode)
        }
    }

    /**
     * Client stub given to the OS 13+ exsystemservice; like the older client, it forwards the
     * return code to dealReturnCode.
     */
    @VisibleForTesting
    class AboveOs13RemovableAppClient : IRemovableAppClient.Stub() {
        override fun onRestoreFinished(returnCode: Int, packageName: String, intent: Intent) {
            Log.i(TAG, "AboveOS13RemovableAppClientImpl------package $packageName restore $returnCode")
            dealReturnCode(returnCode)
        }
    }

    /**
     * Deal with restore result.
     *
     * @param returnCode restore result.
     */
    @JvmStatic
    @VisibleForTesting
    fun dealReturnCode(returnCode: Int) {
        // Closes the progress dialog from restoreApp, whatever the result.
        restoreDialog?.dismiss()
        if (returnCode == SUCCESS) {
            // Resetting the stored version to 0 means later showCalendarDialog calls match neither
            // state and show nothing.
            SessionState.storedVersion = 0

            mContext.unbindService(serviceConnection)

            // The restore callback is an AIDL callback that may arrive off the main thread, so the
            // dialog is built and shown on Dispatchers.Main.
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    val successDialog = COUIAlertDialogBuilder(mContext)
                        .setTitle(
                            mContext.resources.getString(AppStrings.install_success_tips_title)
                        )
                        .setMessage(
                            mContext.resources.getString(
                                AppStrings.install_success_tips_content,
                                mContext.resources.getString(AppStrings.common_calendar),
                                mContext.resources.getString(AppStrings.common_family_schedule)
                            )
                        )
                        .setPositiveButton(mContext.resources.getString(AppStrings.ok_button)) { _, _ ->
                            onInstallSuccessListener?.run()
                        }
                        .setCancelable(false)
                        .create()
                    successDialog.show()
                }
            }
        } else {
            // The retry button calls restoreApp again with the same mContext. That call re-checks
            // isConnected and whether the package is removable before restoring.
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    val failedDialog = COUIAlertDialogBuilder(mContext)
                        .setTitle(
                            mContext.resources.getString(AppStrings.install_failed_tips_title)
                        )
                        .setPositiveButton(
                            mContext.resources.getString(AppStrings.retry_button)
                        ) { _, _ ->
                            restoreApp(mContext, CALENDAR_PACKAGE_NAME)
                        }
                        .setNegativeButton(mContext.resources.getString(AppStrings.cancel_button), null)
                        .setCancelable(false)
                        .create()
                    failedDialog.show()
                }
            }
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun isRemovableApp(context: Context, packageName: String): Boolean {
        // A package counts as removable exactly when the Oplus package manager returns
        // removable-app info for it.
        val oplusPackageManager = OplusPackageManager.getOplusPackageManager(context)
        return oplusPackageManager.getRemovableAppInfo(packageName) != null
    }

    /**
     * Used to restore removable app.
     *
     * @param context context used for the dialogs and the restore.
     * @param packageName package name of the app to restore.
     */
    @JvmStatic
    fun restoreApp(context: Context, packageName: String) {
        // Stored before any checks, so dealReturnCode and the retry button use the most recent
        // caller's context.
        mContext = context
        Log.d(TAG, "isConnected = $isConnected")
        // Both conditions are required. A package that is not removable, or a service that is not
        // yet connected, only produces a log line and no dialog.
        if (isRemovableApp(context, packageName) && isConnected) {
            restoreDialog = COUIAlertDialogBuilder(context, CommonStyleRes.restoreDialogStyle)
                .setTitle(AppStrings.restoring_title)
                .setPositiveButton(context.resources.getString(AppStrings.confirm_button)) {
                        dialog, which -> dismissDialog(dialog, which)
                }
                .setCancelable(false)
                .create()
            restoreDialog?.show()
            try {
                val bundle = Bundle()
                // Passes the caller's own package name to the service under the key "installer".
                bundle.putString("installer", context.packageName)
                // The same OS check that chose the bound service picks the proxy and client type
                // here. If that proxy is null, the safe call skips the request.
                if (OsUtils.isAboveOs13()) {
                        removableApp?.restoreRemovableApp(
                            packageName,
                            AboveOs13RemovableAppClient(),
                            bundle
                        )
                } else {
                    safecenterRemovableApp?.restoreRemovableApp(
                        packageName,
                        UnderOs12RemovableAppClient(),
                        bundle
                    )
                }
            } catch (remoteException: RemoteException) {
                // A failed remote call only closes the progress dialog; no failure dialog is shown
                // on this path.
                Log.e(TAG, "restoreRemovableApp failed", remoteException)
                restoreDialog?.dismiss()
            }
        } else {
            Log.d(TAG, "the app not allow to uninstall,so can not restore or isConnected:$isConnected")
        }
    }

    @JvmStatic
    fun showPermissionTipsDialog(context: Context?, packageName: String) {
        // A null context shows nothing and leaves permissionDialog unchanged.
        if (context == null) {
            return
        }

        val title =
            context.resources.getString(AppStrings.calendar_permission_tips_title)
        val content =
            context.resources.getString(AppStrings.calendar_permission_tips_content)
        permissionDialog = COUIAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(
                context.resources.getString(AppStrings.open_app_button),
            ) { _, _ ->
                val intent = context.packageManager.getLaunchIntentForPackage(packageName)
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity. In that case nothing is started, but isAppLaunched is still set to
                // true.
                intent?.let {
                    context.startActivity(intent)
                }
                isAppLaunched = true
            }
            .setNegativeButton(
                context.resources.getString(AppStrings.cancel_button),
                null
            )
            .setCancelable(false)
            .create()
        permissionDialog?.show()
    }

    @JvmStatic
    fun dismissPermissionDialog() {
        permissionDialog?.dismiss()
        // The field is cleared after dismissing, so a repeated call does nothing.
        permissionDialog = null
    }
}
