/*
 * Callback for selecting or removing a list item, identified by its position.
 */
package com.coloros.melrelio.map.ui

interface OnItemActionListener {
    fun onItemSelected(position: Int)
    fun onItemRemoved(position: Int)
}
