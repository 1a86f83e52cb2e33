/*
 * Shows at most one role-switch dialog at a time as a system overlay, and offers short toast hints
 * that reuse the dialog titles. Each show method first calls release, which dismisses and forgets
 * any open dialog, and then builds a new one. The receive and cancel-loading methods save their
 * callbacks in the object's fields, so restoreDialog can rebuild the open dialog later, for
 * example with a new context. release clears only the dialog references, so the saved callbacks
 * and text stay until the next show call replaces them.
 */
package com.coloros.sharescreen.connecting.roleswitch

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.coloros.sharescreen.common.extensions.addOnWindowAttachListener
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ToastUtils
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.theme.a_2
import app.compat.WindowManagerCompat
import res.AppStyles
import res.StringRes2

object RoleSwitchDialogUtil {
    private const val TAG = "RoleSwitchDialogUtil"

    /**
     * Holds the title argument of the last showReceiveSwitchDialog call, so restoreDialog can pass
     * it back unchanged.
     */
    private var text = ""
    private var receiveDialog: AlertDialog? = null
    private var knownDialog: AlertDialog? = null
    private var cancelDialog: AlertDialog? = null
    /**
     * The saved callbacks are only written by the show methods; release never resets them, so
     * restoreDialog reuses the last values given.
     */
    private var negativeCall: (() -> Unit?)? = null
    private var positiveCall: (() -> Unit?)? = null
    private var cancelCall: (() -> Unit?)? = null
    private var dismissCall: (() -> Unit?)? = null

    fun createThemedContext(context: Context, @StyleRes themeResId: Int): Context {
        val themedContext = ContextThemeWrapper(context, themeResId)
        // Applies the a_2 helper to the wrapped context before it is returned for building
        // dialogs.
        a_2.i().b(themedContext)
        return themedContext
    }

    fun release() {
        LogUtils.log(TAG, "release")
        // Dismissing a dialog also runs any dismiss listener set on it, so release can trigger the
        // saved dismiss action of the cancel or receive dialog.
        knownDialog?.dismiss()
        receiveDialog?.dismiss()
        cancelDialog?.dismiss()
        knownDialog = null
        receiveDialog = null
        cancelDialog = null
    }

    // Re-creates whichever dialog is currently showing, using the stored callbacks.
    fun restoreDialog(context: Context) {
        // The checks run in a fixed order, cancel first, then receive, then known, and only the
        // first showing dialog is rebuilt.
        if (cancelDialog?.isShowing == true) {
            showCancelLoadingDialog(context, cancelCall, dismissCall)
        } else if (receiveDialog?.isShowing == true) {
            showReceiveSwitchDialog(context, text, positiveCall, negativeCall, dismissCall)
        } else if (knownDialog?.isShowing == true) {
            showKnownDialog(context)
        }
    }

    fun showCancelLoadingDialog(
        context: Context,
        cancelCallback: (() -> Unit?)? = null,
        dismissAction: (() -> Unit?)? = null
    ) {
        LogUtils.log(TAG, "showCancelLoadingDialog")
        release()
        // Only the cancel and dismiss callbacks are replaced here, while the receive dialog's
        // saved text and button callbacks are kept.
        cancelCall = cancelCallback
        dismissCall = dismissAction
        val themedContext = createThemedContext(context, AppStyles.dialogTheme)
        // The single button uses the platform Cancel label; pressing it dismisses the dialog,
        // which fires the dismiss listener below, and also invokes cancelCallback.
        cancelDialog = COUIAlertDialogBuilder(
            themedContext, AppStyles.loadingDialogStyle
        ).setPositiveButton(themedContext.getString(android.R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
            cancelCallback?.invoke()
        }.setTitle(StringRes2.cancelLoadingTitle)
            .setCancelable(false)
            .create()
        cancelDialog?.window?.setType(WindowManagerCompat.getAppOverlayType())
        cancelDialog?.setCanceledOnTouchOutside(false)
        cancelDialog?.setOnDismissListener {
            LogUtils.log(TAG, "showCancelLoadingDialog dismissed")
            dismissAction?.invoke()
        }
        cancelDialog?.show()
        cancelDialog?.addOnWindowAttachListener()
    }

    fun showKnownDialog(context: Context) {
        LogUtils.log(TAG, "showKnownDialog")
        release()
        knownDialog = COUIAlertDialogBuilder(createThemedContext(context, AppStyles.dialogTheme))
            .setTitle(StringRes2.knownDialogTitle)
            .setNegativeButton(StringRes2.knownButtonText, null)
            .create()
        knownDialog?.window?.setType(WindowManagerCompat.getAppOverlayType())
        knownDialog?.setCanceledOnTouchOutside(false)
        knownDialog?.show()
    }

    fun showReceiveSwitchDialog(
        context: Context,
        titleStr: String,
        positiveCallback: (() -> Unit?)? = null,
        negativeCallback: (() -> Unit?)? = null,
        dismissAction: (() -> Unit?)? = null,
        isOverlay: Boolean = true
    ) {
        LogUtils.log(TAG, "showReceiveSwitchDialog")
        release()
        this.text = titleStr
        this.negativeCall = negativeCallback
        this.positiveCall = positiveCallback
        this.dismissCall = dismissAction
        receiveDialog = COUIAlertDialogBuilder(createThemedContext(context, AppStyles.dialogTheme))
            .setTitle(StringRes2.receiveSwitchTitle)
            .setPositiveButton(StringRes2.receiveSwitchPositiveText) { _, _ ->
                LogUtils.log(TAG, "showReceiveSwitchDialog PositiveButton")
                positiveCallback?.invoke()
            }
            .setNegativeButton(StringRes2.receiveSwitchNegativeText) { _, _ ->
                LogUtils.log(TAG, "showReceiveSwitchDialog NegativeButton")
                negativeCallback?.invoke()
            }
            .setOnDismissListener {
                LogUtils.log(TAG, "showReceiveSwitchDialog dismissed")
                dismissAction?.invoke()
            }
            .setCancelable(false)
            .create()
        // When isOverlay is false the window keeps the default type of the themed context;
        // restoreDialog always rebuilds with the default true.
        if (isOverlay) {
            receiveDialog?.window?.setType(WindowManagerCompat.getAppOverlayType())
        }
        receiveDialog?.show()
    }

    fun isCancelDialogShowing(): Boolean {
        // Returns false when no cancel dialog exists, for example right after release.
        return cancelDialog?.isShowing == true
    }

    fun showCancelLoadingHint(context: Context) {
        ToastUtils.showShortToast(context, StringRes2.cancelLoadingTitle)
    }

    fun showKnownHint(context: Context) {
        ToastUtils.showShortToast(context, StringRes2.knownDialogTitle)
    }

}
