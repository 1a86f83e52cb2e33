/*
 * A paged grid of media thumbnails that the user can pick from, keeping picks in a caller-owned
 * map keyed by file path. Each bind reads that map to set the check state and to dim cells that
 * could not be added under five limits. A click either adds, removes or rejects the item with a
 * toast, and then redraws every cell, since each cell's limits depend on the whole selection. Cell
 * height comes from updateItemSize, which must run before holders are created.
 */
package com.coloros.melrelio.album

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.album.databinding.ItemImagePikcerBinding
import com.coloros.melrelio.album.utils.TimeFormatter
import com.coloros.melrelio.album.viewmodel.MediaInfo
import com.coloros.familyguard.common.extension.setVisibilityIfChanged
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CancelPrevToast
import kotlinx.coroutines.Dispatchers
import java.util.Locale

/**
 * selectedMap is shared with the caller and changed here on click; onSelectionChanged receives the
 * map size before and after the change, the clicked position and the cell view.
 */
class ImageAdapter(
    private val context: Context,
    private val selectedMap: MutableMap<String, MediaInfo>,
    private val onSelectionChanged: ((previousCount: Int, currentCount: Int, position: Int, view: View) -> Unit)?
) : PagingDataAdapter<MediaInfo, ImageThumbViewHolder>(
    diffCallback,
    workerDispatcher = Dispatchers.Default
) {

    /**
     * Pixel height of each cell, recomputed by updateItemSize and applied only when holders are
     * created.
     */
    private var itemSize: Int = 0

    init {
        // Computed before any holder exists, so the first cells get a real height rather than
        // zero.
        updateItemSize()
    }

    /**
     * Returning the size as the view type means a holder is only reused for cells of the same
     * height, so a new size forces freshly sized holders.
     */
    override fun getItemViewType(position: Int): Int {
        return itemSize
    }

    // Square cell size: screen width split into the configured number of columns
    fun updateItemSize() {
        val resources = context.resources
        val columnCount = resources.getInteger(IdRes.spanCount)
        val displayMetrics = resources.displayMetrics
        val configuration = resources.configuration
        val screenWidthInDp = configuration.screenWidthDp
        // For example, 360 dp at density 3 with 4 columns gives 360 * 3 / 4 = 270 px.
        itemSize =
            (screenWidthInDp * displayMetrics.density / columnCount).toInt()
    }

    override fun onBindViewHolder(holder: ImageThumbViewHolder, position: Int) {
        val mediaInfo = getItem(position)
        val binding = holder.binding

        // A null item passes a null bitmap, which clears any thumbnail left from an earlier bind.
        binding.imageView.setImageBitmap(mediaInfo?.thumb)

        if (mediaInfo != null) {
            val isSelected =
                selectedMap.containsKey(mediaInfo.path)
            // 2: checked, 0: unchecked
            binding.checkBox.state = if (isSelected) {
                2
            } else {
                0
            }
            binding.checkBox.visibility = View.VISIBLE

            if (mediaInfo.isVideo()) {
                binding.tvVideoDuration.setVisibilityIfChanged(View.VISIBLE)
                binding.tvVideoDuration.text = TimeFormatter.formatDuration(
                    mediaInfo.duration ?: 0L
                )
            } else {
                binding.tvVideoDuration.setVisibilityIfChanged(View.GONE)
            }

            // The same checks the click handler uses, so a dimmed cell is one whose click would be
            // refused; selected items pass the count, total and video-count checks.
            val exceedsAnyLimit = isCountLimitReached(mediaInfo) ||
                    isVideoTooLarge(mediaInfo) ||
                    isImageTooLarge(mediaInfo) ||
                    isTotalSizeExceeded(mediaInfo) ||
                    isVideoLimitReached(mediaInfo)

            binding.vAbnormalCover.setVisibilityIfChanged(
                if (exceedsAnyLimit) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )

            binding.vGifMarker.setVisibilityIfChanged(
                if (mediaInfo.path.endsWith("gif", ignoreCase = true)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )

            binding.root.setOnClickListener { view ->
                val preSize = selectedMap.size
                if (!selectedMap.containsKey(mediaInfo.path)) {
                    // The first matching check wins: a 300 MB video tried while five videos are
                    // already selected gets the too-large message, not the video-count one.
                    val message: String? = when {
                        isCountLimitReached(mediaInfo) -> {
                            context.resources.getQuantityString(
                                R.plurals.countLimit,
                                99,
                                String.format(Locale.getDefault(), "%d", 99)
                            )
                        }

                        isVideoTooLarge(mediaInfo) -> {
                            context.resources.getQuantityString(
                                R.plurals.videoTooLarge,
                                200,
                                String.format(
                                    Locale.getDefault(),
                                    "%d",
                                    200
                                )
                            )
                        }

                        isImageTooLarge(mediaInfo) -> {
                            context.resources.getQuantityString(
                                R.plurals.imageTooLarge,
                                50,
                                String.format(
                                    Locale.getDefault(),
                                    "%d",
                                    50
                                )
                            )
                        }

                        isTotalSizeExceeded(mediaInfo) -> {
                            context.resources.getQuantityString(
                                R.plurals.totalSizeExceeded,
                                1,
                                String.format(
                                    Locale.getDefault(),
                                    "%d",
                                    1
                                )
                            )
                        }

                        isVideoLimitReached(mediaInfo) -> {
                            context.resources.getQuantityString(
                                R.plurals.videoLimit,
                                5,
                                String.format(Locale.getDefault(), "%d", 5L)
                            )
                        }

                        else -> {
                            AppLog.d(
                                "ImagePickActivity",
                                "onBindViewHolder mediaInfo.orientation:${mediaInfo.orientation}"
                            )
                            // The item is added only here, when every check passed, and the branch
                            // yields null to mean success.
                            selectedMap[mediaInfo.path] = mediaInfo
                            null // null means normal selection
                        }
                    }

                    if (message != null) {
                        CancelPrevToast.showToastText(context, message)
                        // A refused click leaves the selection unchanged and skips the toggle and
                        // the callback; the redraw still runs.
                        notifyDataSetChanged()
                        return@setOnClickListener
                    }
                } else {
                    selectedMap.remove(mediaInfo.path)
                }

                // Flips the checkbox right away for feedback before the full redraw rebinds it
                // from the map.
                binding.checkBox.toggle()
                onSelectionChanged?.invoke(
                    preSize,
                    selectedMap.size,
                    holder.bindingAdapterPosition,
                    binding.root
                )

                // Each cell's dimming depends on the whole selection, so one change can alter
                // every visible cell.
                notifyDataSetChanged()
            }
        } else {
            // A null item is a paging placeholder, so it shows no checkbox and its click listener
            // is cleared.
            binding.checkBox.visibility = View.INVISIBLE
            binding.root.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageThumbViewHolder {
        val binding = ItemImagePikcerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // Assumes the parent is a RecyclerView; with no layout manager the inflated params are
        // kept as they are.
        val layoutManager = (parent as RecyclerView).layoutManager
        layoutManager?.let {
            val layoutParams = binding.root.layoutParams
                ?: it.generateDefaultLayoutParams()
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = itemSize
            binding.root.layoutParams = layoutParams
        }

        return ImageThumbViewHolder(binding)
    }

    /**
     * Already selected items never hit the count limit, so they can always be deselected.
     */
    fun isCountLimitReached(mediaInfo: MediaInfo): Boolean {
        return !selectedMap.containsKey(mediaInfo.path) &&
                selectedMap.size >= 99
    }

    /**
     * A strict check: a video of exactly 200 * 1024 * 1024 bytes passes.
     */
    fun isVideoTooLarge(mediaInfo: MediaInfo): Boolean {
        return mediaInfo.isVideo() &&
                mediaInfo.size > (200 * 1024 * 1024L)
    }

    /**
     * Applies to every item that isn't a video, GIFs included.
     */
    fun isImageTooLarge(mediaInfo: MediaInfo): Boolean {
        return !mediaInfo.isVideo() &&
                mediaInfo.size > (50 * 1024 * 1024L)
    }

    /**
     * Sums the sizes of all picked items plus this one; for example, 900 MB picked plus a 200 MB
     * item gives 1100 MB, more than the 1024 MB cap, so it is refused.
     */
    fun isTotalSizeExceeded(mediaInfo: MediaInfo): Boolean {
        if (selectedMap.containsKey(mediaInfo.path)) return false
        return selectedMap.values.sumOf { it.size } + mediaInfo.size > (1024 * 1024 * 1024L)
    }

    /**
     * Counts videos already picked; a sixth new video is refused, while images stay unaffected.
     */
    fun isVideoLimitReached(mediaInfo: MediaInfo): Boolean {
        return mediaInfo.isVideo() && !selectedMap.containsKey(mediaInfo.path) &&
                selectedMap.values.count { it.isVideo() } >= 5
    }

    companion object {
        /**
         * Contents are compared by id only, so changes to any other field are not seen by the
         * diff.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<MediaInfo>() {
            override fun areItemsTheSame(oldItem: MediaInfo, newItem: MediaInfo): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MediaInfo, newItem: MediaInfo): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
