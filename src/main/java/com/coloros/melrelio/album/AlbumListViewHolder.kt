/*
 * Holds a bound album list item, and uses the binding's root as the row view.
 */
package com.coloros.melrelio.album

import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.album.databinding.ItemAlbumListBinding

class AlbumListViewHolder(val binding: ItemAlbumListBinding) :
    RecyclerView.ViewHolder(binding.root)
