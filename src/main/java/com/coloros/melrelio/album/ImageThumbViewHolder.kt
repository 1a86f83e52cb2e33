package com.coloros.melrelio.album

import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.album.databinding.ItemImagePikcerBinding

/** 缩略图列表项的ViewHolder */
class ImageThumbViewHolder(val binding: ItemImagePikcerBinding) :
    RecyclerView.ViewHolder(binding.root)
