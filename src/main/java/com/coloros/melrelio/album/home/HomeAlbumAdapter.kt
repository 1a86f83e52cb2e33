/*
 * Chooses and builds the single home-screen album item from an album list plus a loading flag.
 * getViewType maps that state to one of three layouts, and createViewHolder calls it again to
 * inflate the matching binding and holder. Only the album-grid holder receives the coroutine
 * scope. Two items count as equal when their flag and album lists match, so the list can tell
 * whether the item changed.
 */
package com.coloros.melrelio.album.home

import android.view.ViewGroup

import com.coloros.melrelio.album.AlbumLayoutIds
import com.coloros.melrelio.album.databinding.ItemHomeAlbumsBinding
import com.coloros.melrelio.album.databinding.ItemHomeEmptyAlbumBinding
import com.coloros.melrelio.album.databinding.ItemHomeLoadingAlbumsBinding
import com.coloros.melrelio.album.db.Album
import com.coloros.familyguard.common.extension.inflater
import com.coloros.melrelio.common.recyclerview.BindableViewHolder

import app.recycler.BindableItem

import kotlinx.coroutines.CoroutineScope

internal class HomeAlbumAdapter(
    data: List<Album>,
    var loading: Boolean,
    private val scope: CoroutineScope
) : BindableItem<List<Album>>(data) {

    override fun getViewType(): Int {
        return when {
            // Loading is checked before emptiness, so an empty list shows the loading layout while
            // loading is true. A non-empty list always shows albums, whatever the flag.
            value.isEmpty() && loading -> AlbumLayoutIds.LOADING
            value.isEmpty() -> AlbumLayoutIds.EMPTY
            else -> AlbumLayoutIds.ALBUM
        }
    }

    override fun createViewHolder(parent: ViewGroup): BindableViewHolder<List<@JvmSuppressWildcards Album>> {
        // Re-reads getViewType so the inflated holder matches the current list and flag. Holders
        // are not cached here.
        return when (getViewType()) {
            AlbumLayoutIds.LOADING -> {
                val binding = ItemHomeLoadingAlbumsBinding.inflate(parent.inflater, parent, false)
                HomeAlbumLoadingViewHolder(binding)
            }
            AlbumLayoutIds.EMPTY -> {
                val binding = ItemHomeEmptyAlbumBinding.inflate(parent.inflater, parent, false)
                HomeEmptyAlbumViewHolder(binding)
            }
            else -> {
                val binding = ItemHomeAlbumsBinding.inflate(parent.inflater, parent, false)
                HomeAlbumViewHolder(binding, scope)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Albums are compared pairwise in order, so the same albums in a different order are not
        // equal. Example: [a, b] with loading false equals another [a, b] with loading false, but
        // not [b, a].
        return other is HomeAlbumAdapter && other.loading == loading && other.value.toTypedArray().contentDeepEquals(value.toTypedArray())
    }
}
