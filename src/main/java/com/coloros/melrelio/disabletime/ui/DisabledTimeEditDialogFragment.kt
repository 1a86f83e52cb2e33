/*
 * Serves as the content of a bottom-sheet edit panel, showing a whitelist entry whose summary
 * gives the selected-app count and opening the whitelist selection activity when the entry is
 * triggered. The summary is refreshed from two sources: the settings LiveData, and the child-id
 * flow, whose values SelectedAppCollector handles by filtering the view model's whitelist first.
 * The nested panel fragment builds a new instance of this fragment as its content, passing on the
 * "key_summary" argument, and tints the bottom sheet once it is shown.
 */
package com.coloros.melrelio.disabletime.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import appres.AppStringRes
import appres.ResourceAnimations
import buttonres.OkButtonColors
import colorres.ColorAttrs
import colorutil.ColorUtils2
import com.coloros.melrelio.disabletime.viewmodels.DisabledTimeSettingViewModel
import com.coloros.timemanagement.model.IDisabledTimeSettings
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import kotlinx.coroutines.launch

class DisabledTimeEditDialogFragment : Hilt_DisabledTimeEditDialogFragment() {

    override fun getViewModelClass(): Class<DisabledTimeSettingViewModel> = DisabledTimeSettingViewModel::class.java

    override fun observeViewModel() {
        super.observeViewModel()
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; the count shown
        // always comes from viewModel.getWhiteListCount().
        viewModel.settingsLiveData.observe(viewLifecycleOwner) { settings ->
            updateWhiteListSummary(settings)
        }
        // flowWithLifecycle collects only while the fragment is at least STARTED, and restarts
        // collection when it returns there; the collector gets this fragment to reach viewModel
        // and binding.
        lifecycleScope.launch {
            viewModel.observeChildIds()
                .flowWithLifecycle(lifecycle)
                .collect(SelectedAppCollector(this@DisabledTimeEditDialogFragment))
        }
    }

    private fun updateWhiteListSummary(settings: IDisabledTimeSettings) {
        binding.jumpView.setTitleAndSummary(
            getString(AppStringRes.whitelist_apps_new),
            getString(AppStringRes.selected_app_count, viewModel.getWhiteListCount())
        )
    }

    /**
     * Sends the full whitelist under "WHOLE" and the current selection under "SELECTED";
     * SINGLE_TOP reuses the activity if it is already on top.
     */
    fun createWhiteListIntent(userId: String): Intent {
        return Intent(activity, DisabledTimeWhiteListSelectActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putParcelableArrayListExtra("WHOLE", viewModel.whiteListApps)
            .putParcelableArrayListExtra("SELECTED", viewModel.getCurrentWhiteListApps())
            .putExtra("userId", userId)
    }

    override fun bindTarget(userId: String) {
        startActivity(createWhiteListIntent(userId))
        // Called right after startActivity so the custom animations apply to this transition;
        // skipped when no activity is attached.
        activity?.overridePendingTransition(ResourceAnimations.activity_enter, ResourceAnimations.activity_exit)
    }

    /**
     * 作为面板容器，创建编辑界面作为内容 Fragment
     */
    class DisabledTimePanelFragment : Hilt_DisabledTimeEditDialogFragment_DisabledTimePanelFragment() {

        override fun getViewModelClass(): Class<DisabledTimeSettingViewModel> = DisabledTimeSettingViewModel::class.java

        override fun createContentFragment(): Fragment {
            // May be null; it is forwarded unchanged so the content fragment sees the same
            // "key_summary" argument.
            val summaryText = arguments?.getCharSequence("key_summary")
            return DisabledTimeEditDialogFragment().apply {
                arguments = Bundle().apply {
                    putCharSequence("key_summary", summaryText)
                }
            }
        }

        override fun onShow(fullExpand: Boolean?) {
            super.onShow(fullExpand)
            val parentFragment = parentFragment
            // Reached through the parent fragment; if either cast fails, dialog is null and no
            // tint is applied.
            val dialog = ((parentFragment as? COUIBottomSheetDialogFragment)?.dialog) as? COUIBottomSheetDialog
            dialog?.let {
                it.setPanelBackgroundTintColor(ColorUtils2.getColor(dialog.context, ColorAttrs.panel_background))
                it.setNavColor(ColorUtils2.getColor(dialog.context, ColorAttrs.panel_background))
            }
        }

        override fun getSettingOkButtonColorResId() = OkButtonColors.ok_button_color
    }
}
