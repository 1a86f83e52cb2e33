/*
 * Hosts the time-limit dialog fragment as a child inside a panel. It sends outside touches and the
 * back key to the shared view model's dismiss event and never closes itself. When shown, it tints
 * its parent bottom sheet's background and navigation bar, if that parent is a bottom sheet.
 */
package com.coloros.familyguard.phonelimit.ui

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.familyguard.phonelimit.core.PhoneLimitViewModel
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import attr.ColorAttrs
import color.ColorUtils2

internal class DorreTraSettingPanelFragment : COUIPanelFragment() {
    private lateinit var viewModel: PhoneLimitViewModel

    private lateinit var childFragment: DorreTraSettingDialogFragment

    override fun initView(view: View) {
        super.initView(view)
        initOutSideViewClickListener()
        initOnBackKeyListener()
        hideDragView()
        viewModel = ViewModelProvider(requireActivity())[PhoneLimitViewModel::class.java]
        childFragment = DorreTraSettingDialogFragment()
        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // transaction can then be lost when the state is restored.
        childFragmentManager.beginTransaction().replace(getContentResId(), childFragment).commitAllowingStateLoss()
    }

    /**
     * 拦截点击返回键
     *
     */
    private fun initOnBackKeyListener() {
        // Below API 33 a key listener handles back; it reacts only to ACTION_UP, so one press
        // sends one event, and it returns false so the key is not consumed.
        if (!OS16BackPressAdapter.isAtLeastApi33) {
            setDialogOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
                    viewModel.getDismissEvent().setValue(true)
                }
                false
            }
        }
        // This callback is registered on every API level, unlike the key listener above.
        OS16BackPressAdapter.registerFragmentBackCallback(this@DorreTraSettingPanelFragment) {
            viewModel.getDismissEvent().setValue(true)
        }
    }

    override fun onShow(selectList: Boolean?) {
        super.onShow(selectList)
        val parentFragment = parentFragment
        // If the parent is not a bottom sheet fragment, or its dialog is not a
        // COUIBottomSheetDialog, panelDialog is null and no colours are applied.
        val parent = if (parentFragment is COUIBottomSheetDialogFragment) {
            parentFragment
        } else {
            null
        }
        val dialog = parent?.dialog
        val panelDialog = if (dialog is COUIBottomSheetDialog) {
            dialog
        } else {
            null
        }
        panelDialog?.run {
            setPanelBackgroundTintColor(ColorUtils2.getColor(context, ColorAttrs.panelBackground))
            setNavColor(ColorUtils2.getColor(context, ColorAttrs.panelBackground))
        }
    }

    /**
     * 处理点击面板外部区域的事件监听
     *
     */
    private fun initOutSideViewClickListener() {
        setOutSideViewOnTouchListener { v: View?, event: MotionEvent ->
            val action = event.actionMasked
            // Every touch is consumed, but only the finger lift dismisses: a tap gives DOWN, which
            // does nothing, then UP, which sets the event.
            if (action == MotionEvent.ACTION_UP) {
                viewModel.getDismissEvent().setValue(true)
                true
            } else {
                true
            }
        }
    }
}
