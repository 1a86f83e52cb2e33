/*
 * Holds a home list row with a fixed empty-state layout; the bound string is ignored.
 */
package com.coloros.melrelio.home

import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeEmptyBinding

class HomeEmptyItemHolder(private val binding: ItemHomeEmptyBinding) :
    BindableViewHolder<String>(binding.root) {

    override fun bind(item: String) {
    }
}
