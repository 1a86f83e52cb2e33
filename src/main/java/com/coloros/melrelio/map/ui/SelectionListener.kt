/*
 * Callback that receives the whole current set of selected items, as integers, whenever the
 * selection changes.
 */
package com.coloros.melrelio.map.ui

interface SelectionListener {
    fun onSelectionChanged(selectedItems: Set<Int>)
}
