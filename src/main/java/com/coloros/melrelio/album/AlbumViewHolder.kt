/*
 * Holds an image picker album row and tells the COUI divider decoration where to draw: it draws
 * below every row except the adapter's last, from the count text to the radio button, with an end
 * inset of 16.
 */
package com.coloros.melrelio.album

import android.view.View
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.album.databinding.ItemImagePickerAlbumBinding

class AlbumViewHolder(val binding: ItemImagePickerAlbumBinding) :
    RecyclerView.ViewHolder(binding.root), COUIRecyclerView.ICOUIDividerDecorationInterface {
    override fun drawDivider(): Boolean {
        // With 5 items, only position 4 returns false.
        return (bindingAdapter?.itemCount ?: 1) - 1 != bindingAdapterPosition
    }

    override fun getDividerStartAlignView(): View {
        return binding.countText
    }

    override fun getDividerEndAlignView(): View {
        return binding.radioButton
    }

    override fun getDividerEndInset(): Int {
        return 16
    }

}
