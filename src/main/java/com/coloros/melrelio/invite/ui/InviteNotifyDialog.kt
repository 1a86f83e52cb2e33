/*
 * Shows an invite notice in a bottom sheet: the launcher packs title, content and image resource
 * ids into a bundle, wraps an InviteNotifyPanelFragment in the sheet, and the panel places an
 * InviteNotifyDialog in its content area with that same bundle. When the inner view is created it
 * saves a shown flag, fills its views from the bundle and picks the page type from the image id
 * for event reporting. Either button dismisses the sheet and the action button also starts the
 * invite flow. The panel swallows back presses and dismisses the sheet when a touch outside it is
 * released.
 */
package com.coloros.melrelio.invite.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.coloros.melrelio.account.R
import com.coloros.melrelio.account.databinding.FragmentInviteNotifyBinding
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.putValue
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.invite.InviteManager
import com.coloros.familyguard.invite.InviteNotifyRepo
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import statistics.AccountBarFeatureProcessUtil
import v1.ExtraDataStoreKeys

class InviteNotifyDialog : Fragment(), View.OnClickListener {

    companion object Launcher {

        fun showScheduleInvite(activity: FragmentActivity) {
            showPanel(activity, R.string.invite_unit_sync_panel_title, R.string.invite_unit_sync_panel_content,
                R.drawable.invite_bg_sche4)
        }

        fun showAlbumInvite(activity: FragmentActivity) {
            showPanel(activity, R.string.invite_album_sync_panel_title, R.string.invite_album_sync_panel_content,
                R.drawable.invite_bg_album)
        }

        /**
         * The bundle keys "title", "content" and "imageResId" must match the keys read in
         * onViewCreated, or the inner fragment reads 0 for them.
         */
        private fun showPanel(activity: FragmentActivity, title: Int, content: Int, @DrawableRes imageResId: Int) {
            val dialog = COUIBottomSheetDialogFragment()
            val fragment = InviteNotifyPanelFragment()
            val arguments = Bundle()
            arguments.putInt("title", title)
            arguments.putInt("content", content)
            arguments.putInt("imageResId", imageResId)
            fragment.arguments = arguments
            dialog.E(fragment)
            dialog.setDraggable(false)
            dialog.setCanPullUp(false)
            dialog.show(activity.supportFragmentManager, InviteNotifyDialog::class.simpleName)
        }
    }

    /**
     * Stays 0 when there are no arguments; onClick treats every value other than 1 as the album
     * page.
     */
    private var pageType = 0

    lateinit var binding: FragmentInviteNotifyBinding

    override fun onClick(view: View?) {
        (this.parentFragment?.parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
        if (view?.id == R.id.action_text_view) {
            activity?.let {
                // The result reaches the activity only if it implements InvitePage; otherwise the
                // callback does nothing.
                InviteManager.invite(it) {
                    (it as? InvitePage)?.onInviteResult()
                }
                if (pageType == 1) {
                    AccountBarFeatureProcessUtil.onEvent(activity, "event_click_schedule_invite_now")
                } else {
                    AccountBarFeatureProcessUtil.onEvent(activity, "event_click_album_invite_now")
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // binding is lateinit, so touching it before this runs throws.
        binding = FragmentInviteNotifyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Save the invite notify flag
        GlobalScope.launch {
            AppLog.i("InviteNotifyDialog", "save flag")
            // Stores Int.MAX_VALUE under the invite notify version key.
            dataStore().putValue(ExtraDataStoreKeys.inviteFindNotifyVersion(), Int.MAX_VALUE)
            InviteNotifyRepo.markShown()
        }
        binding.actionTextView.setOnClickListener(this)
        binding.okButton.setOnClickListener(this)

        arguments?.let {
            binding.title.setText(it.getInt("title"))
            binding.content.text = getString(it.getInt("content"))
            binding.imageView.setImageResource(it.getInt("imageResId"))
            // The schedule drawable gives page type 1 and any other image gives 2; for example,
            // the album launcher's image gives 2.
            if (it.getInt("imageResId") == R.drawable.invite_bg_sche4) {
                pageType = 1
                AccountBarFeatureProcessUtil.onEvent(activity, "event_enter_schedule_invite")
            } else {
                pageType = 2
                AccountBarFeatureProcessUtil.onEvent(activity, "event_enter_album_invite")
            }
        }

        (parentFragment?.parentFragment as? COUIBottomSheetDialogFragment)?.let {
            // The sheet is reached through the same two-level parent chain as in onClick, and the
            // flags set in showPanel are applied again here.
            it.setDraggable(false)
            it.setCanPullUp(false)
        }
    }

    class InviteNotifyPanelFragment : COUIPanelFragment() {

        override fun initView(view: View) {
            super.initView(view)
            // Replacing instead of adding keeps one inner fragment in contentResId if initView
            // runs again; the inner fragment gets the panel's own arguments bundle.
            childFragmentManager.beginTransaction().replace(contentResId, InviteNotifyDialog().apply {
                arguments = this@InviteNotifyPanelFragment.arguments
            }).commit()
            hideDragView()
            disableOnKeyBack()
            initOutSideViewClickListener()
        }

        private fun disableOnKeyBack() {
            setDialogOnKeyListener { _, keyCode, event ->
                if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_DOWN == event.action) {
                    // Pressed back, but disabled
                    true
                } else {
                    // Only the back key's ACTION_DOWN is consumed; its ACTION_UP and every other
                    // key are passed on.
                    false
                }
            }
        }

        private fun initOutSideViewClickListener() {
            setOutSideViewOnTouchListener { _, event ->
                when (event.actionMasked) {
                    // Only a released touch dismisses; here the sheet is the direct parent, one
                    // level up, unlike the inner fragment.
                    MotionEvent.ACTION_UP -> {
                        // Dismiss the enclosing bottom sheet dialog
                        (this.parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
                    }
                }
                // Consume all touch events outside the panel
                true
            }
        }

    }
}
