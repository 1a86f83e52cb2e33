/*
 * Shows a bottom-sheet panel that asks the user to accept or refuse a family invitation whose data
 * sits in an activity-scoped LoginViewModel. initView inflates the layout, fills in the inviter's
 * avatar and name, wires both buttons, then sets up the toolbar and a result observer. Each button
 * records the reply, sends it with the invite id, closes the enclosing sheet and cancels that
 * invite's notification.
 */
package com.coloros.familyguard.invite.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.coloros.familyguard.R
import com.coloros.familyguard.common.extension.checkNetwork
import com.coloros.familyguard.common.extension.inflater
import com.coloros.familyguard.common.statistics.Analytics
import com.coloros.familyguard.databinding.DialogBottomSheetJoinFamilyBinding
import com.coloros.melrelio.login.viewmodel.LoginViewModel
import com.coloros.familyguard.notification.manager.NotificationManagerHelper
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialogFragment
import java.util.HashMap

/**
 * desc : 加入家庭邀请确认底板
 */
class JoinFamilyPanelFragment : Hilt_JoinFamilyPanelFragment() {
    /**
     * Scoped to the host activity, so invite data set by other screens of that activity is read
     * here.
     */
    private val viewModel by activityViewModels<LoginViewModel>()
    /**
     * Assigned only inside initView when rootView is non-null; reading it earlier throws.
     */
    private lateinit var binding: DialogBottomSheetJoinFamilyBinding

    override fun initView(rootView: View?) {
        // With a null rootView nothing is inflated and no listener or observer is registered.
        rootView?.let {
            binding = DialogBottomSheetJoinFamilyBinding.inflate(
                it.inflater, contentView as? ViewGroup, true
            )
            Glide.with(this@JoinFamilyPanelFragment)
                .load(viewModel.getInviterAvatar())
                .into(binding.ivAvatar)

            binding.tvInviteContent.text = getString(R.string.login_page_tv_invite_content, viewModel.getInviterName())
            binding.btnJoin.setOnClickListener {
                // The click does nothing unless checkNetwork returns true.
                if (requireContext().checkNetwork(R.string.main_toast_refresh_no_network)) {
                    doAnalysis(true)
                    viewModel.acceptInvite(viewModel.getInviteId().value)
                    dismiss()
                    // The invite id is read again after dismiss, from the same view model.
                    NotificationManagerHelper.cancelNotification(viewModel.getInviteId().value)
                }
            }
            binding.btnRefuse.setOnClickListener {
                if (requireContext().checkNetwork(R.string.main_toast_refresh_no_network)) {
                    doAnalysis(false)
                    viewModel.refuseInvite(viewModel.getInviteId().value)
                    dismiss()
                    NotificationManagerHelper.cancelNotification(viewModel.getInviteId().value)
                }
            }
            initToolbar()
            initObserver()
        }

    }

    private fun initToolbar() {
        toolbar.apply {
            visibility = View.VISIBLE
            title = getString(R.string.login_page_join_family_title)
            this.setIsTitleCenterStyle(true)
        }
    }

    private fun initObserver() {
        viewModel.getJoinResult().observe(viewLifecycleOwner) {
            it?.let {
                // Only 0L keeps the panel open; null or any other value, e.g. 1, falls through to
                // dismiss.
                if (it == 0L) return@observe
            }
            dismiss()
        }
    }
    private fun dismiss() {
        (this.parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()

    }

    private fun doAnalysis(isMemberAgree:Boolean)
    {
        val map = HashMap<String, String>()
        // Agree is sent as "0", refuse as "1".
        map["reply_type"] = if(isMemberAgree) "0" else "1"
        Analytics.track(this.activity, "2018201", "event_reply_for_invite", map)
    }
}
