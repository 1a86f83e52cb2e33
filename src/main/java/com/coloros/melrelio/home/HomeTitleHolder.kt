/*
 * Shows the bound string as the family name in the home list's title row and does nothing else.
 */
package com.coloros.melrelio.home

import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeFamilyNameBinding

class HomeTitleHolder(private val binding: ItemHomeFamilyNameBinding) :
    BindableViewHolder<String>(binding.root) {

    override fun bind(item: String) {
        binding.tvFamilyName.text = item
    }
}
