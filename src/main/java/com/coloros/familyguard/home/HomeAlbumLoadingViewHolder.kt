/*
 * Binds the album section's placeholder shown while albums load: only the title bar is set up, and
 * its more action opens the album list.
 */
package com.coloros.familyguard.home

import com.coloros.familyguard.R
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeLoadingAlbumsBinding

class HomeAlbumLoadingViewHolder(
    private val binding: ItemHomeLoadingAlbumsBinding
) : BindableViewHolder(binding.root) {

    override fun bind(item: Any) {
        bind(item as List<Album>)
    }

    fun bind(item: List<Album>) {
        with(binding) {
            TitleBarBinder.bind(title, R.string.my_family_album, R.string.more, true) {
                (context as HomeActivity?)?.let {
                    it.getAlbumLauncher().launchAlbumList(root.context)
                }
            }
        }
    }
}
