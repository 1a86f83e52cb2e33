/*
 * Binds the home lives section by setting its title and showing noneTouch only when the article
 * list is empty. It then passes the list to a nested HomeLifeAdapter that is created once per
 * holder and attached on the first bind. An empty list still reaches the adapter, which then shows
 * its placeholder cells.
 */
package com.coloros.melrelio.home

import android.view.View
import com.coloros.melrelio.R
import com.coloros.familyguard.common.extension.setVisibilityIfChanged
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeHomeLifesBinding
import itemtitle.setupTitle

class HomeLivesViewHolder(private val binding: ItemHomeHomeLifesBinding) :
    BindableViewHolder<List<HomeArticle>>(binding.root) {

    private val homeLifeAdapter by lazy {
        HomeLifeAdapter(emptyList())
    }

    override fun bind(item: List<HomeArticle>) {
        binding.title.setupTitle(binding.root.context.getString(R.string.home_lives), null, false, null)
        if (item.isEmpty()) {
            binding.noneTouch.setVisibilityIfChanged(View.VISIBLE)
        } else {
            binding.noneTouch.setVisibilityIfChanged(View.GONE)
        }
        binding.membersList.setPercentIndentEnabled(false)
        // The decoration is one shared object, so removing it before adding keeps a rebound holder
        // from registering it twice.
        binding.membersList.removeItemDecoration(HomeLifeItemDecoration.instance)
        binding.membersList.addItemDecoration(HomeLifeItemDecoration.instance)
        if (binding.membersList.adapter == null) {
            binding.membersList.adapter = homeLifeAdapter
        }
        homeLifeAdapter.updateList(item)
    }
}
