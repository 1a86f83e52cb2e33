/*
 * Builds and shows a two-button confirmation dialog whose title and message come from string
 * resources, and keeps it so dismiss() can close it later. Both buttons are created without
 * listeners. Once the dialog is shown, the caller's listener is attached straight to the positive
 * button's view, so that click skips AlertDialog's automatic close and the caller decides when to
 * dismiss. The negative button and any other close still dismiss by default and reach
 * onDismissListener.
 */
package com.coloros.familyguard.dalnonex.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.coloros.familyguard.common.extension.getStringWithAppName
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

import app.resources2.InviteStringRes

import uires.DialogThemeRes

import commonres.AppStrings

/**
 * Confirm dialog with positive and negative buttons.
 */
class ConfirmDialog(private val context: Context) {
    private var dialog: AlertDialog? = null

    fun dismiss() {
        dialog?.dismiss()
        // Clearing the reference lets a later show() build a fresh dialog, and a repeated
        // dismiss() does nothing.
        dialog = null
    }

    /**
     * Show dialog
     *
     * @param onPositiveListener positive button listener
     * @param onDismissListener dismiss listener
     */
    @SuppressLint("PrivateResource")
    fun show(onPositiveListener: View.OnClickListener, onDismissListener: DialogInterface.OnDismissListener) {
        dialog = COUIAlertDialogBuilder(context, DialogThemeRes.alertDialogTheme)
                .setTitle(context.getStringWithAppName(InviteStringRes.confirmTitle))
                .setMessage(context.getStringWithAppName(InviteStringRes.confirmMessage))
                .setPositiveButton(InviteStringRes.confirmButton, null)
                .setNegativeButton(AppStrings.negativeButton, null)
                .setOnDismissListener(onDismissListener)
                .create()
        dialog?.also { dialog ->
            dialog.setOnShowListener { bindPositiveListener(dialog, onPositiveListener, it) }
            dialog.show()
        }
    }

    private fun bindPositiveListener(
        dialog: AlertDialog,
        onPositiveListener: View.OnClickListener,
        dialogInterface: DialogInterface
    ) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.also {
            it.setOnClickListener(onPositiveListener)
        }
    }
}
