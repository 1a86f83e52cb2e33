/*
 * Recycler item wrapping a String, whose view type is the item_home_empty layout id; it inflates
 * ItemHomeEmptyBinding and wraps it in HomeEmptyItemHolder.
 */
package com.coloros.melrelio.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.coloros.melrelio.R
import app.recycler.BindableItem
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeEmptyBinding

class HomeEmptyItem(data: String) : BindableItem<String>(data) {
    override fun getViewType(): Int = R.layout.item_home_empty

    override fun createViewHolder(parent: ViewGroup): BindableViewHolder<String> {
        // attachToRoot is false because the RecyclerView attaches the view itself; parent only
        // supplies layout params.
        return HomeEmptyItemHolder(
            ItemHomeEmptyBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
