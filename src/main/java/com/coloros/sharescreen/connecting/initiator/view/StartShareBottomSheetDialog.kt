/*
 * Bottom sheet holding the share panel layout with its phone number field. Showing it focuses that
 * field, forces the soft keyboard open, and snapshots the fold state and resource configuration,
 * so later code can compare against how the screen looked when the sheet appeared.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.WindowManager
import android.widget.EditText
import com.coloros.sharescreen.common.utils.FoldStateUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import res.AppLayouts
import res.ViewIds

class StartShareBottomSheetDialog(
    activity: Activity,
    theme: Int
) : COUIBottomSheetDialog(activity, theme) {

    private val mContext: Context = activity
    var preConfiguration = 0
        private set
    /**
     * Only assigned in show, so reading it before the first show throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPreConfiguration: Configuration
        private set
    private var focusOnShow: Boolean = true

    private var editText: EditText? = null
        private set

    init {
        val view = activity.layoutInflater.inflate(AppLayouts.share_bottom_panel, null)
        editText = view.findViewById(ViewIds.edit_input)
        setContentView(view)
        setPanelDragViewDrawable(null)
    }

    override fun show() {
        super.show()
        // 指定对话框需要响应EditText输入的获焦
        if (focusOnShow) {
            editText?.requestFocus()
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        preConfiguration = FoldStateUtil.getFoldState()
        mPreConfiguration = mContext.resources.configuration // 记录显示时的配置
    }
}
