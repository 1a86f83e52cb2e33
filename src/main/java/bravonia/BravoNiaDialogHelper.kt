/*
 * Keeps at most one tracked role-switch style alert dialog with a neutral and a negative button,
 * plus a home-key observer, in process-wide state. show builds the dialog and starts home-key
 * listening but does not display it; the caller calls show() on the returned dialog. Pressing or
 * long-pressing home, or calling release directly, dismisses the dialog and stops listening.
 */
package bravonia

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.compat.WindowManagerCompat
import com.coloros.sharescreen.common.extensions.dismissWhenShowing
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.compat.key.HomeKeyObserver
import com.coloros.sharescreen.connecting.roleswitch.RoleSwitchDialogUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import res.AppStyles
import res.StringRes2

object BravoNiaDialogHelper {

    /**
     * Replaced by each show call and cleared by release; isShowing reads it.
     */
    private var dialog: AlertDialog? = null
    private var homeKeyObserver: HomeKeyObserver? = null

    class HomeKeyListener : HomeKeyObserver.OnHomeKeyListener {
        override fun onHomeKeyPressed() {
            LogUtils.logInfo("BravoNiaDialogHelper", "onHomeKeyPressed()")
            // Either home-key event tears down both the dialog and this observer.
            release()
        }

        override fun onHomeKeyLongPressed() {
            LogUtils.logInfo("BravoNiaDialogHelper", "onHomeKeyLongPressed()")
            release()
        }
    }

    private fun startHomeKeyListening(context: Context) {
        // Stops any earlier observer first, so repeated show calls leave only one observer
        // listening.
        homeKeyObserver?.stopListen()
        homeKeyObserver = HomeKeyObserver(context).also {
            it.setHomeKeyListener(HomeKeyListener())
            it.startListen()
        }
    }

    fun show(
        context: Context,
        negative: (() -> Unit)? = null,
        neutral: (() -> Unit)? = null,
        isAlert: Boolean = true
    ): androidx.appcompat.app.AlertDialog? {
        // The builder gets a context themed with AppStyles.dialogTheme. Each button runs its
        // callback only if one was given; a null callback leaves the button doing nothing beyond
        // the dialog's default dismissal.
        dialog = COUIAlertDialogBuilder(RoleSwitchDialogUtil.createThemedContext(context, AppStyles.dialogTheme))
            .setNeutralButton(StringRes2.bravoNiaDialogNeutral, NeutralButtonListener(neutral))
            .setNegativeButton(StringRes2.bravoNiaDialogNegative, NegativeButtonListener(negative))
            .setTitle(StringRes2.bravoNiaDialogTitle)
            .setCancelable(true)
            .create()
        // With isAlert true the window gets the app-overlay type, so it can appear over other apps
        // when it is shown from a non-activity context.
        if (isAlert) {
            dialog?.window?.setType(WindowManagerCompat.getAppOverlayType())
        }
        startHomeKeyListening(context)
        return dialog
    }

    /**
     * Safe to call repeatedly: both fields are null-checked and then cleared.
     */
    fun release() {
        LogUtils.logInfo("BravoNiaDialogHelper", "release")
        dialog?.dismissWhenShowing()
        dialog = null
        homeKeyObserver?.stopListen()
        homeKeyObserver = null
    }

    fun isShowing(): Boolean = dialog?.isShowing ?: false

    private class NegativeButtonListener(val negative: (() -> Unit)?) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
            negative?.invoke()
        }
    }

    private class NeutralButtonListener(val neutral: (() -> Unit)?) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
            neutral?.invoke()
        }
    }
}
