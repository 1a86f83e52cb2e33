/*
 * Panel fragment that builds its content from a separate layout, gives that layout's toolbar a
 * centred title, and adds the layout to the panel's content view.
 */
package com.coloros.familyguard.member.assistant

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.coloros.melrelio.member.LayoutIds
import com.coloros.melrelio.member.MemberResourceIds
import com.coloros.melrelio.member.MemberViewIds
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.toolbar.COUIToolbar

class PermissionPathPanelFragment : COUIPanelFragment() {
    override fun initView(view: View) {
        val layout =
            activity?.let { LayoutInflater.from(it).inflate(LayoutIds.permissionPathPanel, null, false) }
        layout?.apply {
            val tb = findViewById<COUIToolbar>(MemberViewIds.toolbar)
            tb?.title = getString(MemberResourceIds.permissionPathTitle)
            tb?.setIsTitleCenterStyle(true)
        }
        (contentView as? ViewGroup)?.let {
            it.addView(layout)
        }
    }
}
