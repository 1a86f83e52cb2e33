package com.coloros.melrelio.home.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BindableItem
import com.coloros.melrelio.R
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeBannerBinding
import com.coloros.melrelio.home.net.response.HomeBannerInfo

/**
 * The home page's banner card: the carousel of the banners the server lists.
 */
class BannerCard(banners: List<HomeBannerInfo>) : BindableItem<List<HomeBannerInfo>>(banners) {

    /** The card is shown only when there is a banner to show. */
    fun hasData(): Boolean = value.isNotEmpty()

    override fun createViewHolder(parent: ViewGroup): BindableViewHolder<List<HomeBannerInfo>> {
        val binding = ItemHomeBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeBannersHolderView(binding)
    }

    override fun getViewType(): Int = R.layout.item_home_banner

    override fun equals(other: Any?): Boolean = other is BannerCard && other.value == value

    override fun hashCode(): Int = value.hashCode()
}
