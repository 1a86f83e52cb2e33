/*
 * Home-list entry holding the member list and an editable flag, which, together with the view
 * model, are passed to the members holder.
 */
package com.coloros.melrelio.home

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BindableItem
import com.coloros.melrelio.R
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeMembersBinding
import com.coloros.melrelio.home.viewmodel.HomeViewModel
import java.util.Objects

/**
 * Members item
 *
 */
class HomeMembersItem(
    members: List<MemberInfo>,
    private var viewModel: HomeViewModel,
    val editable: Boolean = true,
) : BindableItem<List<MemberInfo>>(members) {

    override fun getViewType(): Int {
        return R.layout.item_home_members
    }

    override fun createViewHolder(parent: ViewGroup): BindableViewHolder<List<MemberInfo>> {
        val binding = ItemHomeMembersBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HomeMembersViewHolder(binding, viewModel, editable)
    }

    override fun equals(other: Any?): Boolean {
        if (other is HomeMembersItem) {
            // Both lists are copied to arrays and compared element by element, and the editable
            // flag must match too, so toggling the flag alone yields a different item.
            return Objects.deepEquals(value.toTypedArray(), other.value.toTypedArray()) && editable == other.editable
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses only the list, so items that differ only in the editable flag share a hash.
        return value.hashCode()
    }
}
