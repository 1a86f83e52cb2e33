/*
 * Shows albums as RecyclerView rows, each with a thumbnail, a name or a fallback label, an item
 * count and a radio button that marks the selected album. Tapping an unselected row makes it the
 * selection, rebinds the rows and reports true to the listener. Tapping the row that is already
 * selected only reports false. setAlbums replaces the data and preselects the first album.
 */
package com.coloros.melrelio.album

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.album.databinding.ItemImagePickerAlbumBinding
import com.coloros.melrelio.album.viewmodel.AlbumItem2 as AlbumInfo

class AlbumAdapter(
    private val context: Context,
    private var albums: List<AlbumInfo> = emptyList(),
    private var selectionListener: ((AlbumInfo, Boolean) -> Unit)? = null
) : RecyclerView.Adapter<AlbumViewHolder>() {

    private var selectedAlbum: AlbumInfo? = null

    private fun onAlbumClick(albumInfo: AlbumInfo, v: View?) {
        // The check uses equals, so a tap on an album equal to the selected one counts as a repeat
        // tap.
        if (selectedAlbum != albumInfo) {
            selectedAlbum = albumInfo
            // Every row is rebound so the row that was checked before gets unchecked.
            notifyDataSetChanged()
            selectionListener?.invoke(albumInfo, true)
            return
        }
        selectionListener?.invoke(albumInfo, false)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val binding = holder.binding
        val album = albums[position]
        binding.thumbnail.setImageBitmap(album.thumb)
        if (TextUtils.isEmpty(album.name)) {
            binding.nameText.text = context.getString(R.string.album_unnamed)
        } else {
            binding.nameText.text = album.name
        }
        binding.countText.text = album.size.toString()
        // The radio button is checked by equality, so each row equal to selectedAlbum shows as
        // checked.
        binding.radioButton.isChecked = album == selectedAlbum
        binding.root.setOnClickListener { v -> onAlbumClick(album, v) }
        // The last item shows no separator below it
        binding.coverView.visibility =
            if (position == albums.size - 1) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder(
            ItemImagePickerAlbumBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    fun setAlbums(albums: List<AlbumInfo>) {
        // An empty list leaves nothing selected, and the listener is not called here.
        selectedAlbum = null
        if (albums.isNotEmpty()) {
            selectedAlbum = albums[0]
        }
        this.albums = albums
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return albums.size
    }
}
