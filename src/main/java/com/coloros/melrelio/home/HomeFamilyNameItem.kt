/*
 * Home-list entry that shows a family owner string with the family name layout, reusing the title
 * holder for binding.
 */
package com.coloros.melrelio.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.recycler.BindableItem
import com.coloros.melrelio.R
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeFamilyNameBinding

class HomeFamilyNameItem(familyOwner: String) : BindableItem<String>(familyOwner) {
    override fun createViewHolder(parent: ViewGroup): BindableViewHolder<String> {
        val binding = ItemHomeFamilyNameBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeTitleHolder(binding)
    }

    @LayoutRes
    override fun getViewType(): Int {
        return R.layout.item_home_family_name
    }

    override fun equals(other: Any?): Boolean {
        // Items match only when both are this type and their owner strings are equal, so a changed
        // owner counts as a different item.
        return other is HomeFamilyNameItem && other.value == value
    }
}
