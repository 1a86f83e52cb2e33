/*
 * Adapts a list of HomeArticle items for a RecyclerView and shows a fixed run of placeholder cells
 * while that list is empty. getItemCount, getItemViewType and onBindViewHolder each test the same
 * emptiness, so the count, the layout and the bound data agree. The layout resource ID doubles as
 * the view type, and onCreateViewHolder reads it back.
 */
package com.coloros.melrelio.home

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.R
import com.coloros.familyguard.common.extension.inflater
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeHomeLifeBinding
import com.coloros.melrelio.databinding.ItemHomeHomeLifePlaceholderBinding

class HomeLifeAdapter(list: List<HomeArticle>) : RecyclerView.Adapter<BindableViewHolder<HomeArticle>>() {

    private var items: List<HomeArticle> = list

    companion object {
        // Number of placeholder cells shown while the list is still empty
        const val DEFAULT_COUNT = 20
    }

    /**
     * Every placeholder cell gets the same EMPTY_ARTICLE, since an empty list has no item at that
     * position.
     */
    override fun onBindViewHolder(holder: BindableViewHolder<HomeArticle>, position: Int) {
        if (items.isEmpty()) {
            holder.bind(HomeLifePlaceholders.EMPTY_ARTICLE)
        } else {
            holder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<HomeArticle> {
        val holder: BindableViewHolder<HomeArticle>
        if (viewType == R.layout.item_home_home_life) {
            holder = HomeLifeViewHolder(ItemHomeHomeLifeBinding.inflate(parent.inflater, parent, false))
        } else {
            holder = HomeLifePlaceHolderViewHolder(ItemHomeHomeLifePlaceholderBinding.inflate(parent.inflater, parent, false))
        }
        return holder
    }

    fun updateList(newList: List<HomeArticle>) {
        items = newList
        // A full refresh is needed because the count can jump, for example from 20 placeholders to
        // 3 articles.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (items.isEmpty()) {
            DEFAULT_COUNT
        } else {
            items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (items.isEmpty()) {
            R.layout.item_home_home_life_placeholder
        } else {
            R.layout.item_home_home_life
        }
    }
}
