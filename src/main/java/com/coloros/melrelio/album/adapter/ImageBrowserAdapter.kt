/*
 * Shows one ImgBrowserFragment per AlbumContentItem in a paged fragment-state adapter. setItems
 * replaces the list, gives each item a stable id from the hash of its fileId, and notifies the
 * adapter. getItemId and containsItem let the base class match fragments to those ids.
 * createFragment records each fragment by position so refreshFragment can reach it later, and
 * setItems empties that record.
 */
package com.coloros.melrelio.album.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.coloros.familyguard.album.ImgBrowserFragment
import com.coloros.melrelio.album.db.AlbumContentItem
import com.coloros.melrelio.album.utils.MediaListUtils
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter

/**
 * 自定义的大图浏览适配器。
 */
class ImageBrowserAdapter(context: FragmentActivity) : COUIFragmentStateAdapter(context) {
    companion object {
        private const val TAG = "ImageBrowserAdapter"
    }

    private val activity = context

    private val items = arrayListOf<AlbumContentItem>()
    private val itemIds = arrayListOf<Long>()
    private val createdItemIds = mutableSetOf<Long>()
    /**
     * Fragments keyed by adapter position; setItems clears it so an old list's fragments are not
     * reached through reused positions.
     */
    private val fragments = SparseArray<ImgBrowserFragment>()

    override fun createFragment(position: Int): Fragment {
        AppLog.d(TAG, "createFragment:$position")
        val albumContentItem = items[position]
        // Uses the same id that containsItem checks, so the fragment is tied to the item's id
        // rather than its position.
        val itemId = getItemId(position)
        createdItemIds.add(itemId)
        val fragment = ImgBrowserFragment.newInstance(albumContentItem)
        fragments.put(position, fragment)
        return fragment
    }

    fun getItem(position: Int): AlbumContentItem? = if (position in items.indices) items[position] else null

    /**
     * An id counts as present while it belongs to the current list set by setItems.
     */
    override fun containsItem(itemId: Long): Boolean = itemIds.contains(itemId)

    override fun getItemCount(): Int = items.size

    /**
     * After setItems both lists have the same length, so the position fallback only applies past
     * the end, e.g. position 3 with two ids returns 3.
     */
    override fun getItemId(position: Int): Long = if (itemIds.size > position) itemIds[position] else position.toLong()

    /**
     * 更新指定的Fragment（@fragment）中的图片
     */
    fun refreshFragment(position: Int) {
        // Does nothing if no fragment was recorded at this position.
        fragments[position]?.releaseScaleImage()
    }

    /**
     * An equal but empty incoming list still goes through, so clearing to empty always notifies.
     */
    fun setItems(mediaEntities: List<AlbumContentItem>) {
        AppLog.d(TAG, "mediaEntities:$mediaEntities")
        /* 实际数据相同时直接返回，数据有更新时再刷新适配器 */
        if (MediaListUtils.contentEquals(mediaEntities, items)
            && !MediaListUtils.isNullOrEmpty(mediaEntities)) {
            return
        }

        items.clear()
        itemIds.clear()
        fragments.clear()
        if (mediaEntities.isNotEmpty()) {
            // Ids are 32-bit String hashes widened to Long.
            itemIds.addAll(mediaEntities.map { it.fileId.hashCode().toLong() })
            items.addAll(mediaEntities)
        }
        notifyDataSetChanged()
    }
}
