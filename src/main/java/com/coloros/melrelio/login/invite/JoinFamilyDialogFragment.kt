/*
 * Shows a join-family invitation as an alert dialog built on the hosting activity, sharing
 * LoginViewModel with it so the inviter's name, avatar, invite id and channel come from there.
 * onCreateDialog inflates the layout, wires the accept and ignore taps, registers the observers
 * and then shows the dialog. Either tap checks the network, reports a statistic, calls the view
 * model and dismisses. The observers also close the dialog when the user id or family id changes,
 * and show a toast when an ignore result carries one code.
 */
package com.coloros.melrelio.login.invite

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.coloros.melrelio.account.databinding.DialogBottomSheetJoinFamilyBinding
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.login.viewmodel.LoginViewModel
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.coloros.melrelio.R.color as ColorRes
import com.coloros.melrelio.R.style as DialogThemeRes
import com.coloros.melrelio.R.id as ViewIds
import app.resources2.InviteStringRes
import stat.StatUtil

/**
 * DialogFragment to display join family dialog
 *
 */
class JoinFamilyDialogFragment : DialogFragment() {

    /**
     * Scoped to the activity, so this dialog reads and writes the same LiveData as the activity.
     */
    private val viewModel by activityViewModels<LoginViewModel>()

    private lateinit var binding: DialogBottomSheetJoinFamilyBinding

    /**
     * Each observe call delivers the LiveData's current value once this fragment is active, which
     * is why two of the values are reset first.
     */
    private fun initObserver() {
        viewModel.userIdLiveData.observe(this) {
            // Stays open only while the user id is exactly 0; null or any other id closes it.
            if (it == null || it != 0L) {
                dismiss()
            }
        }
        // Cleared so a result left from an earlier ignore is not delivered to the new observer.
        viewModel.ignoreResultEvent.setValue(null)
        viewModel.ignoreResultEvent.observe(this) { ignoreResultEvent ->
            if (ignoreResultEvent == null) return@observe
            if (ignoreResultEvent.resultCode == 2001023) {
                CancelPrevToast.showToastRes(requireContext(), InviteStringRes.cant_ignore)
            }
        }
        // Reset to 0 so a family id from a previous join does not dismiss the dialog at once;
        // after a positive id closes it, postValue puts 0 back.
        viewModel.familyIdLiveData.value = 0L
        viewModel.familyIdLiveData.observe(this) {
            if (it > 0) {
                dismiss()
                viewModel.familyIdLiveData.postValue(0L)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogBottomSheetJoinFamilyBinding.inflate(layoutInflater)
        val dialog =
            activity?.let {
                val builder = COUIAlertDialogBuilder(it, DialogThemeRes.COUIDarkAlertDialogTheme_Dim)

                builder.setView(binding.root)
                    .setTitle(getString(InviteStringRes.join_family))

                CommonImageLoader.getDrawableRequest(viewModel.avatarUrl)
                    .into(binding.image)
                binding.messageText.text = getString(InviteStringRes.invitation_msg, viewModel.inviteUserName)
                // Accept path: an offline tap stops after the network check, otherwise a
                // reply_type 0 statistic is sent, the invite is accepted with the current invite
                // id and channel, and the notification is cancelled after dismissing.
                binding.button.setOnClickListener {
                    val context = requireContext()
                    if (!context.checkNetworkAndToastRes(InviteStringRes.network_not_available)) {
                        return@setOnClickListener
                    }
                    StatUtil.reportCommon(activity, "2018201", "event_reply_for_invite", hashMapOf(
                        "reply_type" to "0"))
                    viewModel.acceptInvite(viewModel.inviteIdEvent.value,
                        viewModel.inviteChannel)
                    dismiss()
                    viewModel.cancelNotification(viewModel.inviteIdEvent.value)
                }
                binding.titleText.setOnClickListener {
                    val context = requireContext()
                    if (context.checkNetworkAndToastRes(InviteStringRes.network_not_available)) {
                        StatUtil.reportCommon(activity, "2018201", "event_reply_for_invite", hashMapOf(
                            "reply_type" to "1"))
                        viewModel.ignoreInvite(viewModel.inviteIdEvent.value,
                            viewModel.inviteChannel)
                        dismiss()
                        viewModel.cancelNotification(viewModel.inviteIdEvent.value)
                    }
                }
                initObserver()
                // show() both displays and returns the dialog, which becomes the value of let, so
                // the topPanel lookup below runs on an already shown dialog.
                builder.show()
            }
        val backgroundColor = activity?.let {
            ContextCompat.getColor(it, ColorRes.coui_color_dialog_background)
        }

        val drawable = backgroundColor?.let { ColorDrawable(it) }
        dialog?.findViewById<View>(ViewIds.topPanel)?.background = drawable
        return dialog!!
    }

    companion object
}
