/*
 * Binds the home album section: a title bar whose more action opens the album list, and five cover
 * slots filled in order from the list. On wide screens the constructor may compute a reduced cover
 * size once. Every bind then applies that size to each slot before filling or clearing it.
 */
package com.coloros.familyguard.home

import androidx.core.view.updateLayoutParams
import com.coloros.familyguard.R
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeAlbumsBinding
import com.coloros.familyguard.home.statistics.HomeTracker
import kotlinx.coroutines.CoroutineScope

class HomeAlbumViewHolder(
    private val binding: ItemHomeAlbumsBinding,
    val scope: CoroutineScope
) : BindableViewHolder(binding.root) {

    private var coverSizeFixed = false
    /**
     * Pixel width and thumbnail height applied to each cover; it is used only when the size is
     * fixed.
     */
    var coverSize = 0
        private set

    val isCoverSizeFixed: Boolean
        get() = coverSizeFixed

    init {
        // On wide screens, shrink the covers when five of them do not fit in one row
        val res = binding.root.resources
        val cfg = res.configuration
        // Narrower screens keep the cover size from the layout.
        if (cfg.screenWidthDp > 600) {
            val density = res.displayMetrics.density
            val edge = res.getDimension(R.dimen.home_item_edge_margin)
            val width = cfg.screenWidthDp * density - edge * 2
            val inter = res.getDimension(R.dimen.home_item_margin)
            val imageSize = res.getDimension(R.dimen.home_album_cover_size)
            val albums = 5
            // Example: 700dp at density 2 gives 1400px, and subtracting two 32px edges gives 1336.
            // Subtracting four 16px gaps and five 260px covers then leaves -28, so the covers are
            // shrunk.
            val need = width - inter * (albums - 1) - imageSize * albums
            if (need <= 0) {
                coverSizeFixed = true
                // Continuing the example, (1336 - 64) / 5 = 254.4, truncated to 254px; an exact
                // fit, where need is 0, also takes this branch.
                coverSize = ((width - inter * (albums - 1)) / albums).toInt()
            }
        }
    }

    override fun bind(item: Any) {
        bind(item as List<Album>)
    }

    fun bind(item: List<Album>) {
        with(binding) {
            TitleBarBinder.bind(title, R.string.my_family_album, R.string.more, true) {
                (context as HomeActivity?)?.let {
                    it.getAlbumLauncher().launchAlbumList(context)
                }
            }
            val albumGroup = arrayOf(album1, album2, album3, album4, album5)
            for (i in albumGroup.indices) {
                if (coverSizeFixed) {
                    albumGroup[i]?.apply {
                        root.updateLayoutParams { width = coverSize }
                        ivThumb.updateLayoutParams { height = coverSize }
                    }
                }
                // Slots past the end of the list are cleared, so with fewer than five albums the
                // remaining covers are empty, and albums beyond the fifth are not shown.
                if (item.size > i) {
                    albumGroup[i]?.let {
                        AlbumCoverBinder.bind(it, item[i], {
                            HomeTracker.reportAlbumClick(context)
                            (context as HomeActivity?)?.let { activity ->
                                activity.getAlbumLauncher().launchAlbum(context, item[i])
                            }
                        }, scope)
                    }
                } else {
                    albumGroup[i]?.let {
                        AlbumCoverBinder.clear(it)
                    }
                }
            }
        }
    }

    companion object
}
