/*
 * Fills one article cell by loading the cover image into ivCover and putting the title in
 * tvContent. A tap reports a click and then opens the article's content URL. An exposure is
 * reported on every bind, so a recycled cell reports again each time it is rebound.
 */
package com.coloros.melrelio.home

import com.coloros.melrelio.R
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.common.widget.ScaleTouchListener
import com.coloros.melrelio.databinding.ItemHomeHomeLifeBinding
import com.coloros.melrelio.home.statics.HomeStatics
import app.image.target.ThreadSafeDrawableImageViewTarget

class HomeLifeViewHolder(private val binding: ItemHomeHomeLifeBinding) :
    BindableViewHolder<HomeArticle>(binding.root) {

    override fun bind(item: HomeArticle) {
        CommonImageLoader.getDrawableRequest(item.coverImageUrl)
            .into(ThreadSafeDrawableImageViewTarget(binding.ivCover, R.id.ivCover, item.coverImageUrl))
        binding.tvContent.text = item.title
        binding.root.setOnTouchListener(ScaleTouchListener())
        // The listener is set again on each bind, so a tap uses the current item and not one from
        // an earlier binding.
        binding.root.setOnClickListener {
            HomeStatics.reportHomeLivesClick(context, item.id, item.sortOrder)
            openWebView(context, item.contentUrl)
        }
        HomeStatics.reportHomeLivesExpose(context, item.id, item.sortOrder)
    }
}
