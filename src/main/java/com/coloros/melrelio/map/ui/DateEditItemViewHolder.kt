/*
 * Holds one DateEditItemView and forwards toggleSelection to it for the adapter's bind step.
 */
package com.coloros.melrelio.map.ui

import androidx.recyclerview.widget.RecyclerView

class DateEditItemViewHolder(itemView: DateEditItemView) : RecyclerView.ViewHolder(itemView) {

    fun toggleSelection() {
        (itemView as DateEditItemView).toggleSelection()
    }

}
