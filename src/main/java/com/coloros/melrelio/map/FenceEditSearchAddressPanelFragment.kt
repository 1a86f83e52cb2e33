/*
 * A bottom-sheet panel that shows a FenceEditSearchAddressContentFragment in its content area and
 * closes the enclosing COUIBottomSheetDialogFragment when a touch on the outside view is released.
 * initView hides the drag handle, wires the outside touch, inserts the child fragment and then
 * sets up back handling. When shown, the panel takes its background tint from a theme attribute. A
 * back press makes the parent sheet cancelable instead of being consumed.
 */
package com.coloros.melrelio.map

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentManager
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import resources.ColorAttrs
import color.ColorUtils2

class FenceEditSearchAddressPanelFragment : COUIPanelFragment() {
    /**
     * Created once per panel instance; initContent places it into contentResId.
     */
    private var secondPreference : FenceEditSearchAddressContentFragment =
        FenceEditSearchAddressContentFragment()

    override fun initView(root: View) {
        super.initView(root)

        hideDragView()
        initOutSideViewClickListener()
        initContent()

        initOnBackKeyListener()
    }

    override fun onResume() {
        super.onResume()
        // Posted to the view's message queue, so the divider is shown after the current resume
        // work finishes.
        draggableLinearLayout.post { draggableLinearLayout.setDividerVisibility(true) }
    }

    override fun onShow(states: Boolean?) {
        super.onShow(states)
        (parentFragment as? COUIBottomSheetDialogFragment)?.dialog?.let {
            (it as? COUIBottomSheetDialog)?.setPanelBackgroundTintColor(
                    ColorUtils2.getAttrColor(context, ColorAttrs.panelBackgroundTint))
        }
    }

    private fun initOnBackKeyListener() {
        if (!OS16BackPressAdapter.isAtLeastApi33) {
            // Only the release (ACTION_UP) of BACK sets isCancelable, and returning false leaves
            // the key unconsumed so the dialog's own back handling still runs.
            setDialogOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        (parentFragment as? COUIBottomSheetDialogFragment)?.isCancelable = true
                    }
                }
                false
            }
        }

        // Registered on every API level, alongside the key listener used below API 33.
        OS16BackPressAdapter.registerFragmentBackCallback(this) {
            (parentFragment as? COUIBottomSheetDialogFragment)?.isCancelable = true
        }
    }

    private fun initContent(){
        val fragmentManager: FragmentManager = childFragmentManager
        // replace drops anything already in contentResId, and commit runs asynchronously.
        fragmentManager.beginTransaction()
            .replace(contentResId, secondPreference)
            .commit()
    }

    private fun initOutSideViewClickListener(){
        setOutSideViewOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    dismissPanel()
                }
                else -> {}
            }
            // Returning true consumes every outside touch, but only ACTION_UP dismisses.
            true
        }
    }

    /**
     * Does nothing when the parent is not a COUIBottomSheetDialogFragment.
     */
    fun dismissPanel(){
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
