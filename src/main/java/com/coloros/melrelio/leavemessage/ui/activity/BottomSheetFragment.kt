/*
 * Bottom sheet panel that shows the leave-message form by hosting a LeaveMessageNewFragment as a
 * child. initView sets up the toolbar, reuses or creates the child, hides the drag view, installs
 * the outside-touch handler and then calls initContent. initContent reads receiverUserId and
 * familyId from the arguments, passes them to the child and places the child in the content area.
 * The toolbar's right action submits through the child unless sell mode is on. Closing the panel
 * also clears the input state of a LeaveMessageViewModel shared with the host activity.
 */
package com.coloros.melrelio.leavemessage.ui.activity

import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.activityViewModels

import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.leavemessage.model.LeaveMessageViewModel
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment

import colorattrs.ColorAttrs

import colorutil.ColorUtils2

import commonres.AppStrings
import commonres.CommonIdRes

import toolbarres.R

class BottomSheetFragment : COUIPanelFragment() {
    companion object {
        private const val TAG = "BottomSheetFragment"
        private const val TAG_FRAGMENT = "message_panel"
    }

    private var secondPreference: LeaveMessageNewFragment? = null
    /**
     * Starts as an empty string but becomes null after initContent if the arguments or the key are
     * missing.
     */
    var receiverUserId: String? = ""
    /**
     * After initContent this is null only when the fragment has no arguments; a missing key makes
     * getLong return 0.
     */
    var familyId: Long?=0

    /**
     * This instance is scoped to the host activity, so the activity and its other fragments see
     * the same input and error state.
     */
    val mViewModel: LeaveMessageViewModel by activityViewModels()

    private fun initContent() {
        receiverUserId = arguments?.getString("receiverUserId")
        familyId=arguments?.getLong("familyId")

        secondPreference?.let {
            it.setReceiverUserId(receiverUserId)
            it.setFamilyId(familyId)
            // Giving the child the TAG_FRAGMENT tag lets initView find this same child again after
            // the fragment is recreated.
            childFragmentManager.beginTransaction().replace(contentResId, it, TAG_FRAGMENT)
                .commit()
        }
    }
    private fun initToolbar() {
        val toolbar = toolbar
        toolbar.visibility = View.VISIBLE
        toolbar.setupToolbar(
            title = toolbar.context.getString(R.string.leave_message_title),
            onLeftClick = {
                dismissPanel()
            },
            onRightClick = {
                val context=toolbar.context

                if (SellModeUtils.isSellModeEnabled(context)){
                    // In sell mode a toast is shown and nothing is submitted.
                    CancelPrevToast.showToastRes(toolbar.context,AppStrings.sellModeUnavailable)
                }else{
                    secondPreference?.submit()
                }

            }
        )

        // The submit menu item starts disabled.
        toolbar.menu.findItem(CommonIdRes.submitItem).isEnabled=false
        toolbar.setIsTitleCenterStyle(true)
    }
    fun dismissPanel(){
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
        //重置mViewModel对象

        mViewModel.resetInputs()
        // This removes only errorEvent observers that use this fragment as their lifecycle owner.
        mViewModel.errorEvent.removeObservers(this)
    }
    override fun initView(contentView: View) {
        Log.d(TAG, "initView")
        initToolbar()
        // Reusing a child restored by the child fragment manager prevents a second
        // LeaveMessageNewFragment from being created on recreation.
        secondPreference =
            childFragmentManager.findFragmentByTag(TAG_FRAGMENT) as? LeaveMessageNewFragment
                ?: LeaveMessageNewFragment()

        hideDragView()
        initOutSideViewClickListener()
        // initContent runs last so that secondPreference is already assigned when it is used.
        initContent()
    }

    override fun onShow(isShown: Boolean?) {
        super.onShow(isShown)

        val dialog = (parentFragment as? COUIBottomSheetDialogFragment)?.dialog
        (dialog as? COUIBottomSheetDialog)?.run {
            val bgColor = ColorUtils2.getAttrColor(context, ColorAttrs.panelBackground)
            setPanelBackgroundTintColor(bgColor)
            setNavColor(ColorUtils2.getAttrColor(context, ColorAttrs.panelBackground))
        }
    }

    private fun initOutSideViewClickListener() {
        setOutSideViewOnTouchListener { v, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                // The panel is dismissed only when an outside gesture ends, not when it starts.
                dismissPanel()
            }
            //拦截所有事件,非事件穿透
            return@setOutSideViewOnTouchListener true
        }
    }
}
