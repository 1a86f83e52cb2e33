/*
 * Shows a list of permission items in a bottom-sheet panel and passes item toggles and toolbar
 * button clicks on to an outside listener. Callers pass the data through setData and the listener
 * through setListener, and both are handed on to a child fragment, which reports toggles back
 * through onChecked. initView sets up the toolbar, dismissal on outside touch, the child fragment
 * and back-key handling, then applies the stored default enable state to the positive menu item.
 * Each toolbar action reports its button code and then dismisses the parent bottom sheet.
 */
package com.coloros.melrelio.member

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.melrelio.member.adapter.PermissionItemAdapter
import com.coloros.melrelio.member.bean.PermissionItemData
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import commonres.CommonIdRes

class PermissionPanelFragment : COUIPanelFragment(),
        PermissionItemAdapter.CheckedListener {

    companion object {
        /**
         * These codes are passed to onBottomButtonClick and accepted by enableButton; enableButton
         * does nothing for any other value.
         */
        const val POSITIVE_BOTTOM = 0
        const val NEGATIVE_BOTTOM = -1
        // 2 sec
        const val DOUBLE_ACTION_INTERVAL = 2 * 1000
    }

    /**
     * Created with the panel, so setData and setListener can reach it before initView runs.
     */
    private var mSecondPreference: PermissionItemFragment = PermissionItemFragment()

    private var listener: PermissionPanelListener? = null

    private var permissionItemDataList: List<PermissionItemData> = mutableListOf()

    private var defaultEnable: Boolean = true

    interface PermissionPanelListener {
        fun onBottomButtonClick(position: Int)
        fun onChecked(position: Int, isChecked: Boolean)
    }

    /**
     * The positive code toggles the toolbar menu item, and the negative code toggles button2 in
     * the button bar.
     */
    fun enableButton(position: Int, enable: Boolean) {
        when (position) {
            POSITIVE_BOTTOM -> {
                getToolbar()?.menu?.findItem(CommonIdRes.positiveMenuItem)?.isEnabled = enable
            }
            NEGATIVE_BOTTOM -> {
                draggableLinearLayout.btnBarLayout.findViewById<Button>(android.R.id.button2).isEnabled = enable
            }
        }
    }

    override fun initView(view: View) {
        hideDragView()
        initToolbar()
        initOutSideViewClickListener()
        initPreference()
        initOnBackKeyListener()
        // 0 is POSITIVE_BOTTOM, so setDefaultPositiveEnabled only takes effect if it is called
        // before the view is initialized.
        enableButton(0, defaultEnable)
    }

    override fun onResume() {
        super.onResume()
        // Posted so the check runs after layout, when the child can tell whether its content
        // scrolls; the divider is shown only in that case.
        getDraggableLinearLayout().post {
            getDraggableLinearLayout().setDividerVisibility(mSecondPreference.isScrollable())
        }
    }

    fun setData(data: List<PermissionItemData>) {
        permissionItemDataList = data
        // The child gets its own mutable copy, while permissionItemDataList keeps the caller's
        // list.
        mSecondPreference.items = data.toMutableList()
    }

    fun setListener(listener: PermissionPanelListener) {
        this.listener = listener
        // This panel, not the outer listener, is registered with the child, so toggles pass
        // through onChecked.
        mSecondPreference.setListener(this)
    }

    private fun initToolbar() {
        val context = getToolbar().context
        // ToolBar 样式
        getToolbar().visibility = View.INVISIBLE
        getToolbar().title = context.getString(MemberResourceIds.permissionPanelTitle)
        getToolbar().setIsTitleCenterStyle(true)
        // The first lambda is the negative action and the second is the positive one; each reports
        // its code and then dismisses the panel.
        setupToolbar(getToolbar(), getToolbar().context.getString(MemberResourceIds.permissionPanelTitle), {
            listener?.onBottomButtonClick(NEGATIVE_BOTTOM)
            dismissPanel()
        }, {
            listener?.onBottomButtonClick(POSITIVE_BOTTOM)
            dismissPanel()
        })

        val params = getToolbar().layoutParams as LinearLayout.LayoutParams
        // A negative bottom margin makes the next view overlap the toolbar by 3 pixels.
        params.bottomMargin = -3
        getToolbar().layoutParams = params
        setToolbar(getToolbar())
    }

    private fun initOnBackKeyListener() {
        // Below API 33, releasing the back key marks the parent sheet cancelable; returning false
        // leaves the key to default handling.
        if (!OS16BackPressAdapter.isAtLeastApi33) {
            setDialogOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    (parentFragment as? COUIBottomSheetDialogFragment)?.isCancelable = true
                }
                false
            }
        }

        OS16BackPressAdapter.registerFragmentBackCallback(this) {
            (parentFragment as? COUIBottomSheetDialogFragment)?.isCancelable = true
        }
    }

    private fun initOutSideViewClickListener() {
        // Every touch outside the panel is consumed, and the panel is dismissed when the finger
        // lifts.
        setOutSideViewOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                dismissPanel()
            }
            true
        }
    }

    private fun initPreference() {
        childFragmentManager.beginTransaction()
                .replace(contentResId, mSecondPreference).commit()
    }

    /**
     * dismiss this panel.
     */
    fun dismissPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    /**
     * Relays child toggles unchanged; they are dropped if no listener has been set.
     */
    override fun onChecked(position: Int, isChecked: Boolean) {
        listener?.onChecked(position, isChecked)
    }

    /**
     * This value is read only in initView.
     */
    fun setDefaultPositiveEnabled(defaultEnable: Boolean) {
        this.defaultEnable = defaultEnable
    }
}
