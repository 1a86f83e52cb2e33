/*
 * Sets a toolbar's title and two always-shown actions, cancel and then confirm, and routes their
 * clicks to the given callbacks.
 */
package com.coloros.melrelio.common.widget

import android.view.Menu
import android.view.MenuItem
import com.coloros.melrelio.R
import com.garberex.appcompat.toolbar.COUIToolbar

/**
 * A bottom-sheet panel's toolbar with its title, a cancel action (onLeftClick) and a confirm action
 * (onRightClick).
 */
fun setupToolbar(
    toolbar: COUIToolbar,
    titleText: String,
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit
) {
    toolbar.title = titleText
    // Clearing first keeps repeated setup from adding the actions twice.
    toolbar.menu.clear()
    toolbar.menu.add(Menu.NONE, R.id.tm_panel_cancel, 0, R.string.tm_panel_cancel)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    toolbar.menu.add(Menu.NONE, R.id.tm_panel_confirm, 1, R.string.tm_panel_confirm)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    // Returns true for the two actions handled here and false for any other item, leaving that
    // item unhandled.
    toolbar.setOnMenuItemClickListener { item ->
        when (item.itemId) {
            R.id.tm_panel_cancel -> onLeftClick()
            R.id.tm_panel_confirm -> onRightClick()
            else -> return@setOnMenuItemClickListener false
        }
        true
    }
}
