/*
 * Sets per-item offsets for the image grid by adapter view type: type 2 gets a fixed top spacing,
 * type 3 cells get column-based horizontal gaps, type 4 gets a top offset filling leftover height,
 * and other types get none. The column and height calculations both read the adapter's titleMap of
 * title positions and item counts.
 */
package com.coloros.melrelio.album

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil
import kotlin.math.roundToInt

class ImageItemDecoration(
    private val activity: ImageListActivity
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        val adapter = parent.adapter
        // With any other layout manager or adapter, the rect is left untouched.
        if ((layoutManager is GridLayoutManager) && (adapter is ImageListActivity.ImageAdapter)) {
            val spanCount = layoutManager.spanCount
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val layoutPosition = layoutParams.viewLayoutPosition
            when (adapter.getItemViewType(layoutPosition)) {
                2 -> outRect.top = activity.spacingV
                4 -> applyTopOffset(adapter, spanCount, outRect, layoutManager)
                3 -> applyHorizontalOffsets(adapter, layoutPosition, spanCount, outRect)
                else -> outRect.set(0, 0, 0, 0)
            }
        }
    }

    private fun applyHorizontalOffsets(adapter: ImageListActivity.ImageAdapter, layoutPosition: Int, spanCount: Int, outRect: Rect) {
        // find the position of the date title that heads this item
        var headBefore = 0
        var lastHead = 0
        // Finds the nearest title key below layoutPosition, assuming ascending key order: with
        // keys 1 and 4, position 2 resolves to 1 and position 5 resolves to 4.
        for ((dateIndexOfAdapter, _) in adapter.titleMap) {
            if (layoutPosition < dateIndexOfAdapter) {
                headBefore = lastHead
                continue
            }
            lastHead = dateIndexOfAdapter
        }

        val headPosition: Int = if (layoutPosition > 0 && headBefore == 0) lastHead else headBefore
        // Remainder 1 is the first column after the title and 0 is the last; with spanCount 3 and
        // a title at 1, positions 2, 3 and 4 give 1, 2 and 0.
        val currRemainder = (layoutPosition - headPosition) % spanCount // 列号
        val currOffset = ceil(
            activity.resources.getDimension(AlbumDimens.image_item_gap)
        )
        // The gap is split between neighbouring cells, so a gap of 8 gives 4 on each inner side;
        // RTL layouts swap left and right.
        val half = (currOffset / 2)
        val isLtr = (activity.activityImageListBinding.root.layoutDirection == View.LAYOUT_DIRECTION_LTR)

        if (currRemainder != 1) { //最左边item的left 应为0
            if (isLtr) outRect.left = half.roundToInt() else outRect.right = half.roundToInt()
        }

        if (currRemainder != 0) { //最右边item的right为0
            if (isLtr) outRect.right = (currOffset - half).roundToInt() else outRect.left = (currOffset - half).roundToInt()
        }
    }

    private fun applyTopOffset(adapter: ImageListActivity.ImageAdapter, spanCount: Int, outRect: Rect, layoutManager: RecyclerView.LayoutManager) {
        val tailTipHeight = if (adapter.topTipType > 0) activity.popupWindowPreHeight else 0
        val tailItemHeight = adapter.columnWidth
        var titlesHeight = 0
        var cells = 0

        adapter.titleMap.onEach {
            // Rows per segment round up, so 5 items in 3 columns take 2 rows.
            val rows = it.value.count / spanCount + (if (it.value.count % spanCount == 0) 0 else 1)
            cells += rows
            titlesHeight += activity.spacingW + activity.spacingV
        }

        val extraViewsHeight = activity.spacingU + activity.spacingT
        val targetHeight = activity.activityImageListBinding.recyclerView.height
        val totalItemHeight = cells * (tailItemHeight + activity.rowSpacing) + titlesHeight + tailTipHeight + extraViewsHeight
        // Uses the layout manager's height while the view's height is still 0.
        val notFulfilledHeight = targetHeight.takeIf { it != 0 } ?: layoutManager.height
        // Content shorter than the visible height pushes this item down by the difference; taller
        // content gives 0.
        val additionalTopOffset = (notFulfilledHeight - totalItemHeight).coerceAtLeast(0)
        outRect.top = additionalTopOffset
    }
}
