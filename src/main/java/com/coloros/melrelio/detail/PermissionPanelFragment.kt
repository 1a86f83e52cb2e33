/*
 * Bottom-sheet panel that shows a permission checklist in a child PermissionItemFragment, with a
 * cancel button and a confirm button. Data and the listener are handed straight to the child. The
 * child's check events come back through onChecked and go on to the PanelListener, and button
 * clicks reach it as NEGATIVE_BOTTOM or POSITIVE_BOTTOM. initView builds the buttons, hides the
 * drag handle and toolbar, mounts the child and applies defaultEnable to the confirm button, so
 * setDefaultPositiveEnabled only takes effect if called before the view is created.
 */
package com.coloros.melrelio.detail

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.coloros.melrelio.R
import com.coloros.melrelio.detail.adapter.PermissionItemAdapter
import com.coloros.melrelio.detail.bean.PermissionItemData
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.dialog.panel.COUIPanelFragment

class PermissionPanelFragment : COUIPanelFragment(), PermissionItemAdapter.OnCheckedListener {

    private val mSecondPreference: PermissionItemFragment = PermissionItemFragment()
    private var permissionItemDataList: List<PermissionItemData> = ArrayList()
    /**
     * Read only in initView, so changes after the view exists need enableButton instead.
     */
    private var defaultEnable = true

    private var listener: PanelListener? = null

    fun setDefaultPositiveEnabled(defaultEnable: Boolean) {
        this.defaultEnable = defaultEnable
    }

    /**
     * position takes NEGATIVE_BOTTOM or POSITIVE_BOTTOM, and the button is found by its platform
     * id in the panel's button bar; any other value does nothing.
     */
    fun enableButton(position: Int, enabled: Boolean) {
        when(position) {
            POSITIVE_BOTTOM -> {
                val btnView = draggableLinearLayout.btnBarLayout.findViewById<Button>(android.R.id.button3)
                btnView.setEnabled(enabled)
            }
            NEGATIVE_BOTTOM -> {
                val btnView = draggableLinearLayout.btnBarLayout.findViewById<Button>(android.R.id.button2)
                btnView.setEnabled(enabled)
            }
            else -> {

            }
        }
    }

    override fun initView(view: View) {
        // The confirm label is the second entry of the tab title array, and each button notifies
        // the listener before closing the panel.
        val title = requireContext().resources.getStringArray(R.array.notification_activity_tab_title)[1]
        setBottomButtonBar(
            requireContext().getString(R.string.settings_cancel),
            { view ->
                listener?.onBottomButtonClicked(NEGATIVE_BOTTOM)
                dismissPanel() },
            title, {view ->
                listener?.onBottomButtonClicked(POSITIVE_BOTTOM)
                dismissPanel()},null, null)
        dragView.visibility = View.INVISIBLE
        initToolbar()
        initOutSideViewClickListener()
        initPreference()
        initOnBackKeyListener()
        enableButton(POSITIVE_BOTTOM, defaultEnable)
    }

    private fun initToolbar() {
        var toolbar = toolbar
        toolbar.visibility = View.INVISIBLE
        toolbar.title = toolbar.context.getString(R.string.member_detail_permission_guard_request_title)
        toolbar.setIsTitleCenterStyle(true)
        val lp = toolbar.layoutParams as LinearLayout.LayoutParams
        lp.bottomMargin = -3
        toolbar.layoutParams = lp
        setToolbar(toolbar)
    }

    private fun initOutSideViewClickListener() {
        // Consumes every outside touch by returning true and dismisses only on ACTION_UP, so one
        // tap closes the panel once rather than on both press and release.
        setOutSideViewOnTouchListener { _, motionEvent ->
            if (motionEvent.actionMasked == MotionEvent.ACTION_UP) {
                dismissPanel()
            }
            true
        }
    }

    private fun initPreference() {
        childFragmentManager.beginTransaction().replace(contentResId, mSecondPreference).commit()

    }

    fun dismissPanel() {
        var parent = parentFragment
        // Does nothing unless the panel is hosted in a bottom sheet dialog fragment.
        if (parent is COUIBottomSheetDialogFragment) {
            parent.dismiss()
        }
    }

    private fun initOnBackKeyListener() {
        // On back key release the parent is made cancelable, and returning false leaves the key
        // unconsumed so the dialog's own back handling still runs.
        setDialogOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                val parent = parentFragment
                if (parent is COUIBottomSheetDialogFragment) {
                    parent.isCancelable = true
                }
            }
            false
        }
    }


    override fun onResume() {
        super.onResume()
        // Posted so the child's scrollability is read after layout, which shows the divider only
        // when the list can scroll.
        draggableLinearLayout.post(Runnable {
            draggableLinearLayout.setDividerVisibility(
                mSecondPreference.isScrollable
            )
        })
    }

    fun setData(data: List<PermissionItemData>) {
        permissionItemDataList = data
        mSecondPreference.permissionItems = data
    }

    /**
     * Also registers this fragment with the child, so its check events reach onChecked and then
     * the panel listener.
     */
    fun setListener(listener: PanelListener) {
        this.listener = listener
        mSecondPreference.setListener(this)
    }

    override fun onChecked(position: Int, checked: Boolean) {
        listener?.onItemChecked(position, checked)
    }

    interface PanelListener {
        fun onBottomButtonClicked(position: Int)

        fun onItemChecked(position: Int, checked: Boolean)
    }

    companion object {
        const val NEGATIVE_BOTTOM = -1
        const val POSITIVE_BOTTOM = 0
        const val DOUBLE_ACTION_INTERVAL = 2000
    }
}
