/*
 * Acts in the panel as an entrance that is never supported and whose refresh does nothing. It only
 * stores a support listener, so callers can handle it like any other entrance.
 */
package com.coloros.sharescreen.floatwindow.panel.entity

import com.coloros.sharescreen.floatwindow.panel.SupportEntrance
import com.coloros.sharescreen.floatwindow.panel.SupportEntrance.SupportChangeListener
import res.StringRes2

class UnsupportedEntranceRole : SupportEntrance {
    private var supportChangeListener: SupportChangeListener? = null

    override val name: Int get() = StringRes2.unsupported_entrance

    override fun refresh() {
        // no need to do anything.
    }

    override fun setOnSupportChangeListener(listener: SupportChangeListener?) {
        supportChangeListener = listener
    }

    override fun getSupportChangeListener(): SupportChangeListener? = supportChangeListener

    override fun isSupported(): Boolean = false
}
