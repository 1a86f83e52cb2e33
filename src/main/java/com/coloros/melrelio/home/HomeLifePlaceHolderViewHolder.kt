/*
 * Holds a placeholder cell; bind ignores the article, so the inflated layout shows unchanged.
 */
package com.coloros.melrelio.home

import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeHomeLifePlaceholderBinding

class HomeLifePlaceHolderViewHolder(private val binding: ItemHomeHomeLifePlaceholderBinding) :
    BindableViewHolder<HomeArticle>(binding.root) {

    override fun bind(item: HomeArticle) {
    }
}
