/*
 * Shows an album or schedule invite prompt, one at a time, and hands off to the invite-way dialog
 * when the user picks invite. The singleton keeps the current dialog, its binding and the variant
 * in shared fields, so every show first closes any prompt still on screen. Each show also saves a
 * preference flag in the background and reports an enter event chosen by variant.
 */
package com.coloros.melrelio.invite.ui

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.coloros.melrelio.account.databinding.FragmentInviteNotifyBinding
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.attachWindowListener
import com.coloros.melrelio.invite.InviteManager
import com.coloros.familyguard.invite.InviteNotifyRepo
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.preferences.PreferenceKeys
import app.resources2.InviteImageRes
import app.resources2.InviteStringRes
import stat.StatUtil
import widget.DialogThemeRes
import widget.ViewIds

object InviteNotifyDialogUtils {
    /**
     * Set together in showInviteDialog and cleared together on dismissal.
     */
    private var dialog: AlertDialog? = null
    private var binding: FragmentInviteNotifyBinding? = null
    /**
     * 1 for the schedule image and 2 otherwise; onInviteNowClick reads it to pick its stat key,
     * and no dismissal resets it.
     */
    private var inviteType = 0

    @JvmStatic
    private fun dismissDialog() {
        // Only a showing dialog is dismissed and cleared here; the dismiss listener clears the
        // fields on its own.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            dialog = null
            binding = null
        }
    }

    @JvmStatic
    private fun setLayoutWeight(layout: View, weight: Float) {
        (layout.layoutParams as? LinearLayout.LayoutParams)?.let { it.weight = weight }
        (layout.layoutParams as? LinearLayoutCompat.LayoutParams)?.let { it.weight = weight }
        // Reassigning the params makes the view request a layout, so the new weight takes effect.
        layout.layoutParams = layout.layoutParams
    }

    @JvmStatic
    fun showAlbumInviteDialog(activity: FragmentActivity) {
        showInviteDialog(
            activity,
            InviteStringRes.albumInviteMessage,
            InviteStringRes.albumInviteTitle,
            InviteImageRes.albumImage
        )
    }

    @JvmStatic
    fun showScheduleInviteDialog(activity: FragmentActivity) {
        showInviteDialog(
            activity,
            InviteStringRes.scheduleInviteMessage,
            InviteStringRes.scheduleInviteTitle,
            InviteImageRes.scheduleImage
        )
    }

    @JvmStatic
    private fun showInviteDialog(
        context: FragmentActivity,
        message: Int,
        title: Int,
        @DrawableRes imageRes: Int
    ) {
        dismissDialog()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = FragmentInviteNotifyBinding.inflate(inflater)
        val builder = COUIAlertDialogBuilder(context, DialogThemeRes.dialogTheme)
            .setView(binding?.root)
        // GlobalScope is not tied to the activity, and the show goes on without waiting for the
        // save or emitZero.
        GlobalScope.launch {
            AppLog.d("InviteNotifyDialogUtils", "save flag")
            dataStore.saveData(PreferenceKeys.inviteDialogShowKey, Int.MAX_VALUE)
            InviteNotifyRepo.emitZero()
        }
        binding?.messageText?.text = context.getString(message)
        binding?.titleText?.text = context.getString(title)
        binding?.image?.setImageResource(imageRes)
        // Example: showAlbumInviteDialog passes albumImage, which fails this test, so inviteType
        // is 2 and the album enter event is sent.
        if (imageRes == InviteImageRes.scheduleImage) {
            inviteType = 1
            StatUtil.reportSingleKey(
                context, "event_enter_schedule_invite"
            )
        } else {
            inviteType = 2
            StatUtil.reportSingleKey(context, "event_enter_album_invite")
        }
        // The reject button starts the invite flow, while the accept button below only closes the
        // dialog.
        binding?.rejectButton?.setOnClickListener {
            onInviteNowClick(context, it)
        }
        builder.setOnDismissListener {
            onDialogDismiss(it)
        }

        binding?.acceptButton?.setOnClickListener {
            onCancelClick(it)
        }

        dialog = builder.show()
        dialog.attachWindowListener()
        // These are looked up after show(), once the views exist; the first layout takes all spare
        // space and the second takes none.
        dialog?.findViewById<View>(ViewIds.firstLayout)?.let { setLayoutWeight(it, 1f) }
        dialog?.findViewById<View>(ViewIds.secondLayout)?.let { setLayoutWeight(it, 0f) }
    }

    private fun onInviteNowClick(context: FragmentActivity, view: View) {
        // inviteType survives this dismissal, so the stat branch below still sees the closed
        // prompt's variant.
        dismissDialog()
        InviteManager.showInviteWayDialog(context) {
            // If the activity does not implement InputInviteDialogListener, the cast yields null
            // and nothing opens.
            val listener = context as? InputInviteDialogListener
            listener?.showInputInviteDialog()
        }
        if (inviteType == 1) {
            StatUtil.reportSingleKey(context, "event_click_schedule_invite_now")
        } else {
            StatUtil.reportSingleKey(context, "event_click_album_invite_now")
        }
    }

    private fun onDialogDismiss(it: DialogInterface) {
        dialog = null
        binding = null
    }

    private fun onCancelClick(view: View) {
        dismissDialog()
    }
}
