/*
 * Builds the content of a panel that explains a permission path. When initView runs with an
 * attached activity, it inflates a layout, gives that layout's toolbar a centred title from a
 * string resource, and appends the layout to the panel's contentView.
 */
package com.coloros.melrelio.detail.assistant

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.coloros.melrelio.R
import com.garberex.appcompat.dialog.panel.COUIPanelFragment
import com.garberex.appcompat.widget.toolbar.COUIToolbar

/**
 * 小炫助手权限路径说明Panel
 */
class PermissionPathPanelFragment : COUIPanelFragment() {

    override fun initView(v: View) {
        val view = activity?.let { activity ->
            LayoutInflater.from(activity).inflate(R.layout.assistant_permission_path_layout,
                null, false)?.apply {
                findViewById<COUIToolbar>(R.id.toolbar)?.apply {
                    title = getString(R.string.assistance_guide_dialog_title)
                    setIsTitleCenterStyle(true)
                }
            }
        }
        // The inflated view is added only when contentView exists and is a ViewGroup; otherwise it
        // is dropped.
        contentView?.run {
            if (this is ViewGroup) {
                addView(view)
            }
        }
    }
}
