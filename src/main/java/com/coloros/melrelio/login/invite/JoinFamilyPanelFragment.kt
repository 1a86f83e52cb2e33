/*
 * Renders the same join-family invitation as a page inside a COUI bottom-sheet panel, sharing
 * LoginViewModel with the hosting activity. initView inflates the layout into the panel's content
 * view, binds the avatar and message, wires the accept and ignore taps, sets a centred toolbar
 * title and registers the observers that close the panel. Closing goes through the parent
 * bottom-sheet fragment, not this fragment.
 */
package com.coloros.melrelio.login.invite

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.coloros.melrelio.account.databinding.DialogBottomSheetJoinFamilyBinding
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.familyguard.common.extension.inflater
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.login.viewmodel.LoginViewModel
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import app.resources2.InviteStringRes
import stat.StatUtil

/**
 * Panel fragment to display join family panel
 *
 */
@AndroidEntryPoint
class JoinFamilyPanelFragment : BaseInvitePanelFragment() {

    private val viewModel by activityViewModels<LoginViewModel>()

    private lateinit var binding: DialogBottomSheetJoinFamilyBinding

    /**
     * Does nothing unless the parent fragment is a COUIBottomSheetDialogFragment.
     */
    private fun dismiss() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    private fun initObserver() {
        // Bound to the view's lifecycle, while the other two observers use the fragment's own
        // lifecycle; a null or nonzero user id closes the panel.
        viewModel.userIdLiveData.observe(viewLifecycleOwner) {
            if (it == null || it != 0L) {
                dismiss()
            }
        }
        // Both resets stop stale values from an earlier ignore or join from firing as soon as the
        // observers attach.
        viewModel.ignoreResultEvent.setValue(null)
        viewModel.ignoreResultEvent.observe(this) { ignoreResultEvent ->
            if (ignoreResultEvent == null) return@observe
            if (ignoreResultEvent.resultCode == 2001023) {
                CancelPrevToast.showToastRes(requireContext(), InviteStringRes.cant_ignore)
            }
        }
        viewModel.familyIdLiveData.value = 0L
        viewModel.familyIdLiveData.observe(this) {
            if (it > 0) {
                dismiss()
                viewModel.familyIdLiveData.postValue(0L)
            }
        }
    }

    private fun initToolbar() {
        toolbar.apply {
            visibility = View.VISIBLE
            title = getString(InviteStringRes.join_family)
            setIsTitleCenterStyle(true)
        }
    }

    /**
     * Returns early without a view; the binding is attached directly into the panel's content
     * view, and a null parent is passed if that view is not a ViewGroup.
     */
    override fun initView(view: View?) {
        if (view == null) return
        hideDragView()
        binding = DialogBottomSheetJoinFamilyBinding.inflate(
            view.inflater,
            getContentView() as? ViewGroup,
            true
        )

        CommonImageLoader.getDrawableRequest(viewModel.avatarUrl)
            .into(binding.image)
        binding.messageText.text = getString(InviteStringRes.invitation_msg, viewModel.inviteUserName)
        // An offline tap stops after the network check; otherwise a reply_type 0 statistic is
        // sent, the invite is accepted, the panel is closed and the notification for the current
        // invite id is cancelled.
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
            if (!context.checkNetworkAndToastRes(InviteStringRes.network_not_available)) {
                return@setOnClickListener
            }
            StatUtil.reportCommon(activity, "2018201", "event_reply_for_invite", hashMapOf(
                "reply_type" to "1"))
            viewModel.ignoreInvite(viewModel.inviteIdEvent.value,
                viewModel.inviteChannel)
            dismiss()
            viewModel.cancelNotification(viewModel.inviteIdEvent.value)
        }
        initToolbar()
        initObserver()
    }
}
