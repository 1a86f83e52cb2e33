/*
 * Binds the home album card, which has a titled header and a row of five cover slots filled from a
 * list of albums. On screens wider than 600dp, init checks once whether five covers at their
 * minimum width fit in the row. If they do not, bind gives every cover an equal share of the row.
 * A click on the title or a cover reports a stat event, then opens the album list or that album's
 * images through the host's launchers.
 */
package com.coloros.melrelio.album.home

import com.coloros.melrelio.album.AlbumDimens
import com.coloros.melrelio.album.AlbumResources
import com.coloros.melrelio.album.databinding.ItemHomeAlbumsBinding
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.common.utils.SellModeUtils
import itemtitle.bindTitle
import kotlinx.coroutines.CoroutineScope
import commonres.AppStrings
import commonres.DimenIds
import stat.StatUtil

class HomeAlbumViewHolder(
    private val binding: ItemHomeAlbumsBinding,
    private val scope: CoroutineScope
) : BindableViewHolder<List<Album>>(binding.root) {

    /**
     * Set only in init; when true, bind overrides each cover's width and thumbnail height with
     * coverWidth.
     */
    private var useFixedWidth = false
    private var coverWidth = 0

    init {
        with(binding.root.resources) {
            // 宽屏下放不下5个封面时，按剩余宽度均分封面宽度
            if (configuration.screenWidthDp > 600) {
                val padding = getDimension(DimenIds.pageMargin)
                val spacing = getDimension(AlbumDimens.coverSpacing)
                val interval = getDimension(AlbumDimens.coverMinWidth)
                // Row width in pixels minus both page margins and the four gaps between five
                // covers. Example: 800dp at density 2 gives 1600px, and with 32px margins and 16px
                // gaps total is 1600 - 64 - 64 = 1472.
                val total = configuration.screenWidthDp * displayMetrics.density - 2 * padding - spacing * 4
                // With a 300px minimum, 1472 - 1500 = -28, so fixed width applies and each cover
                // gets 1472 / 5 = 294px, truncated.
                if (total - interval * 5 <= 0) {
                    useFixedWidth = true
                    coverWidth = (total / 5).toInt()
                }
            }
        }
    }

    override fun bind(item: List<Album>) {

        binding.title.bindTitle(
            AlbumResources.homeAlbumTitle,
            AppStrings.titleActionText,
            true
        ) {
            (context as HomeLaunchers?)?.let { launchers ->
                val sellStatTag = if (SellModeUtils.isSellModeEnabled(context)) {
                    "click_ablum_title_in_sellmode"
                } else {
                    "click_ablum_title"
                }
                StatUtil.reportCommon(
                    context,
                    "2018201",
                    "event_enter_card",
                    mapOf("card_type" to sellStatTag)
                )
                openAlbumList(launchers.albumLauncher, context)
            }
        }

        val covers = listOf(
            binding.firstCover,
            binding.secondCover,
            binding.thirdCover,
            binding.fourthCover,
            binding.fifthCover
        )

        covers.indices.forEach {
            if (useFixedWidth) {
                covers[it]?.apply {
                    // Reassigning the edited params makes the view lay out again; the thumbnail
                    // becomes a square of the same size.
                    root.layoutParams.apply {
                        width = coverWidth
                    }.let { root.layoutParams = it }

                    ivThumb.layoutParams.apply {
                        height = coverWidth
                    }.let { ivThumb.layoutParams = it }
                }
            }
            // Slots past the end of the list are hidden, so with three albums slots 0 to 2 bind
            // and 3 and 4 hide.
            if (item.size > it) {
                covers[it]?.bindAlbum(item[it], { _ ->
                    val statTag = if (SellModeUtils.isSellModeEnabled(context)) {
                        "click_ablum_cover_in_sellmode"
                    } else {
                        "click_ablum_cover"
                    }
                    StatUtil.reportCommon(context, "2018201", "event_enter_card", mapOf("card_type" to statTag))
                    (context as HomeLaunchers?)?.let { launchers ->
                        openImageList(launchers.albumLauncher, context, item[it])
                    }
                }, scope)
            } else {
                covers[it]?.hideCover()
            }
        }
    }

    companion object
}
