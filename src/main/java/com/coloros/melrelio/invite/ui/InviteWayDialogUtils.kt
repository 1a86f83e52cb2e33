/*
 * Builds a dialog offering two invite ways and keeps only the latest one in a singleton field,
 * closing any earlier one first. Taps on the way layouts report an invite_mode stat and then ask
 * the shared InviteWayCallbacks, and the dialog closes only when the callback returns true.
 * onDialogDismiss clears the field only for the current dialog.
 */
package com.coloros.melrelio.invite.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import attrs.ColorAttrs
import color.ColorUtils2
import com.coloros.melrelio.account.databinding.DialogBottomSheetInviteBinding
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.attachWindowListener
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import app.resources2.InviteStringRes
import stat.StatUtil
import strings.AppStrings
import widget.ViewIds

object InviteWayDialogUtils {
    /**
     * One receiver shared by every dialog built here; each setOnclickListener call replaces it.
     */
    private var listener: InviteWayCallbacks? = null
    /**
     * Returning true closes the dialog after that tap.
     */
    interface InviteWayCallbacks {
        fun onFirstWayClick(): Boolean

        fun onSecondWayClick(): Boolean

        fun onCancelClick(): Boolean
    }

    private var dialog: AlertDialog? = null

    @JvmStatic
    private fun dismissCurrentDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        // The field is cleared even when the dialog had already closed.
        dialog = null
    }

    @JvmStatic
    private fun setLayoutWeight(layout: View, weight: Float) {
        (layout.layoutParams as? LinearLayout.LayoutParams)?.let {
            it.weight = weight
        }
        (layout.layoutParams as? LinearLayoutCompat.LayoutParams)?.let {
            it.weight = weight
        }
        layout.layoutParams = layout.layoutParams
    }


    @JvmStatic
    @SuppressLint("SuspiciousIndentation")
    fun createInviteWayDialog(context: Context): Dialog {
        AppLog.d("InviteWayDialogCreateUtils", "show")
        // Any dialog still showing closes before the field is replaced.
        dismissCurrentDialog()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = DialogBottomSheetInviteBinding.inflate(inflater)
        val builder = COUIAlertDialogBuilder(context)
            .setView(binding.root)
            .setTitle(context.resources?.getString(InviteStringRes.inviteWayTitle) ?: "")

        bindClickListeners(context, binding)

        // The cancel button gets no listener, but the dialog closes itself on that tap and
        // onDialogDismiss still runs.
        builder.setOnDismissListener {
            onDialogDismiss(it)
        }
            .setNegativeButton(AppStrings.cancelButtonText, null)

        dialog = builder.show()
        // Found only after show(), once the panel exists, and then tinted with the theme's
        // background colour.
        dialog?.findViewById<View>(ViewIds.dialogPanel)
            ?.setBackgroundColor(ColorUtils2.getColor(context, ColorAttrs.backgroundColorAttr))

        dialog.attachWindowListener()
        // The first layout takes all spare space and the second takes none.
        dialog?.findViewById<View>(ViewIds.firstLayout)?.let { setLayoutWeight(it, 1f) }
        dialog?.findViewById<View>(ViewIds.secondLayout)?.let { setLayoutWeight(it, 0f) }
        // The caller gets the dialog already on screen.
        return dialog!!
    }

    @JvmStatic
    private fun bindClickListeners(context: Context, binding: DialogBottomSheetInviteBinding) {
        // secondLayout reports invite_mode 0 through onFirstWayClick, and firstLayout reports mode
        // 1 through onSecondWayClick.
        binding.secondLayout.setOnClickListener {
            onFirstWayClick(context, it)
        }
        binding.firstLayout.setOnClickListener {
            onSecondWayClick(context, it)
        }
        binding.thirdLayout.setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onFirstWayClick(context: Context, view: View) {
        val params = HashMap<String, String>()
        params["invite_mode"] = "0"
        StatUtil.reportCommon(context, "2018201", "event_invite_member", params)
        // The stat is sent regardless; with no listener, the && stops before any callback and the
        // dialog stays open.
        if (listener != null && listener!!.onFirstWayClick()) {
            dialog?.dismiss()
        }
    }

    private fun onSecondWayClick(context: Context, view: View) {
        val params = HashMap<String, String>()
        params["invite_mode"] = "1"
        StatUtil.reportCommon(context, "2018201", "event_invite_member", params)
        // Same as onFirstWayClick apart from invite_mode.
        if (listener != null && listener!!.onSecondWayClick()) {
            dialog?.dismiss()
        }
    }

    private fun onCancelClick(view: View) {
        if (listener != null && listener!!.onCancelClick()) {
            dialog?.dismiss()
        }
    }

    /**
     * Runs on every dismissal. Only the current dialog's dismissal clears the reference; that
     * dialog is no longer showing, so nothing else is dismissed.
     */
    private fun onDialogDismiss(dialog: DialogInterface) {
        if (dialog === this.dialog) {
            dismissCurrentDialog()
        }
    }

    @JvmStatic
    fun setOnclickListener(listener: InviteWayCallbacks) {
        this.listener = listener
    }

}
