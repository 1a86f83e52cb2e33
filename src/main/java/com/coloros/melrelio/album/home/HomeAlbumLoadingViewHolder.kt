/*
 * Binds the home album placeholder row: it sets only the section title and action label, and a tap
 * on the title opens the album list through the media picker launcher of the HomeLaunchers that
 * the holder's context is cast to.
 */
package com.coloros.melrelio.album.home

import com.coloros.melrelio.album.AlbumResources
import com.coloros.melrelio.album.databinding.ItemHomeLoadingAlbumsBinding
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import res.AppStrings
import itemtitle.bindTitle

class HomeAlbumLoadingViewHolder(private val binding: ItemHomeLoadingAlbumsBinding) : BindableViewHolder<List<Album>>(binding.root) {
    override fun bind(item: List<Album>) {
        binding.title.bindTitle(
            AlbumResources.homeAlbumTitle, AppStrings.settings_forgetpinlabel, true
        ) {
            (context as HomeLaunchers?)?.let { launchers ->
                openAlbumList(launchers.mediaPickerLauncher, binding.root.context)
            }
        }
    }
}
