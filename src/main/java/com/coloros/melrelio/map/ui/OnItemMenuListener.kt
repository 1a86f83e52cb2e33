/*
 * Callback for a menu click or long press on a list item by position; the menu click also passes
 * the view.
 */
package com.coloros.melrelio.map.ui

import android.view.View

interface OnItemMenuListener {
    fun onItemMenuClick(position: Int, view: View)
    fun onItemLongClick(position: Int)
}
