/*
 * ItemTouchHelper callback that lets rows of a DataSortItemAdapter be reordered by long-press
 * vertical dragging, with no swipe. Each accepted move goes through adapter.moveItem with a haptic
 * tick. Selecting a row plays its pick-up animation, and returning to idle plays the drop
 * animation on the last selected row. clearView reports the end of a drag to the adapter's
 * drag-finish listener. chooseDropTarget replaces the default choice with a rule that scores
 * targets by how far the dragged row has crossed them.
 */
package com.coloros.melrelio.member.sort

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.log.AppLog

class DataSortItemTouchHelperCallBack constructor(private val adapter: DataSortItemAdapter) :
    ItemTouchHelper.Callback() {
    private var activeHolder: DataCardSortViewHolder? = null
    override fun isLongPressDragEnabled(): Boolean {
        return true
    }


    /**
     * get the drag or move flags
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Only vertical drags are allowed; swipe flags are 0, so onSwiped only logs.
        val dragFlag = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        AppLog.d(TAG, "getMovementFlags--dragFlag$dragFlag")
        // Runs whenever the helper queries the flags, not once per drag, so the long-click
        // listener can fire more than once per gesture.
        adapter.getOnItemLongClickListener()
            ?.onItemLongClick(recyclerView)
        return makeMovementFlags(dragFlag, 0)
    }


    /**
     * move items
     * @param viewHolder the old one viewholder
     * @param target the target viewholder
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        AppLog.d(
            TAG,
            "getMovementFlags--viewHolder.adapterPosition" + viewHolder.adapterPosition + "---target.adapterPosition" + target.adapterPosition
        )
        // Returning false leaves the list unchanged for rows of a different view type.
        if (viewHolder.itemViewType != target.itemViewType) {
            return false
        }
        // activeHolder is the row set in onSelectedChanged, so the tick comes from the dragged
        // row.
        activeHolder?.itemView?.performHapticFeedback(302, 0)
        adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    /**
     * item swipe, but there are no swipe actions, so there is no logic
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        AppLog.d(TAG, "onSwiped--direction$direction")
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        adapter.getOnItemDragFinishListener()
            ?.onItemDragFinish(recyclerView, viewHolder)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        AppLog.i(TAG2, "onSelectedChanged $actionState")
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is DataCardSortViewHolder) {
            this.activeHolder = viewHolder
            viewHolder.playPickUpAnimation()
        }
        // In the idle state no row is selected, so drop plays on the remembered activeHolder,
        // which is never cleared and keeps pointing at the last dragged row.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            activeHolder?.playDropAnimation()
        }
    }

    /**
     * curX and curY are the dragged view's current left and top, and dx and dy its offset from its
     * laid-out place. A target qualifies only if it lies beyond the selected row in the direction
     * of travel and the dragged row's leading edge has passed it. Horizontally that means the
     * target's matching edge; vertically it means the target's midline. The score is how far past
     * that line the edge has gone, and the highest score wins.
     */
    override fun chooseDropTarget(
        selected: RecyclerView.ViewHolder,
        dropTargets: List<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int
    ): RecyclerView.ViewHolder? {
        val right: Int = curX + selected.itemView.width
        val bottom: Int = curY + selected.itemView.height
        val dx = curX - selected.itemView.left
        val dy = curY - selected.itemView.top
        val size = dropTargets.size
        var winner: RecyclerView.ViewHolder? = null
        // Any qualifying target scores at least 1, and ties keep the earlier target because the
        // comparison is strict.
        var maxScore = -1
        for (index in 0 until size) {
            val target: RecyclerView.ViewHolder = dropTargets[index]
            if (dx > 0) {
                val diff = target.itemView.right - right
                if (diff < 0 && target.itemView.right > selected.itemView.right) {
                    val value = Math.abs(diff)
                    if (value > maxScore) {
                        winner = target
                        maxScore = value
                    }
                }
            }
            if (dx < 0) {
                val diff = target.itemView.left - curX
                if (diff > 0 && target.itemView.left < selected.itemView.left) {
                    val value = Math.abs(diff)
                    if (value > maxScore) {
                        winner = target
                        maxScore = value
                    }
                }
            }
            if (dy < 0) {
                val diff = target.itemView.top + target.itemView.height / 2 - curY
                if (diff > 0 && target.itemView.top + target.itemView.height / 2 < selected.itemView.top) {
                    val value = Math.abs(diff)
                    if (value > maxScore) {
                        winner = target
                        maxScore = value
                    }
                }
            }
            // Example: the selected row has top 200 and height 100 and is dragged to curY 290, so
            // bottom is 390. A target with top 300 has midline 350, and 350 minus 390 gives -40,
            // so it scores 40. A target with top 400 has midline 450 and is not yet passed.
            if (dy > 0) {
                val diff = target.itemView.bottom - target.itemView.height / 2 - bottom
                if (diff < 0 && target.itemView.bottom - target.itemView.height / 2 > selected.itemView.bottom) {
                    val value = Math.abs(diff)
                    if (value > maxScore) {
                        winner = target
                        maxScore = value
                    }
                }
            }
        }
        // Null when nothing qualifies, so the dragged row stays where it is.
        return winner
    }

    companion object {
        private const val TAG = "DataSortItemTouchHelperCallBack"
        private const val TAG2 = "SortItemTouchHelperCallback"
    }
}
