/*
 * Handles drag reordering of MemberDetailItemAdapter cards for an ItemTouchHelper. Only up and
 * down drags are allowed and swiping is off. Long-press drag stays disabled because
 * longPressDragEnabled is never set to true here, so a drag has to be started through
 * ItemTouchHelper.startDrag. While dragging, the selected MemberCommonViewHolder plays its press
 * animation and is kept in draggedHolder until the idle state releases it. chooseDropTarget picks
 * the swap target, and onMove then has the adapter swap the two positions.
 */
package com.coloros.melrelio.member.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.member.data.MemberCommonViewHolder

/**
 * recyclerView 的 item 拖拽的回调
 */
class SortItemTouchHelperCallback(
    private val adapter: MemberDetailItemAdapter
) : ItemTouchHelper.Callback() {
    companion object {
        private const val TAG = "SortItemTouchHelperCallback"
    }

    //开启长按拖拽
    private var longPressDragEnabled = false

    /**
     * Swipe flags are 0, so only vertical drags start and onSwiped only logs.
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // 限制卡片的拖动方向
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    //item拖动状态改变回调
    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        AppLog.i(TAG, "onSelectedChanged $actionState")
        // Any non-idle state counts as a selection; holders that are not MemberCommonViewHolder
        // are not tracked and get no animation.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (holder is MemberCommonViewHolder) {
                draggedHolder = holder
                holder.animatePress()
            }
        } else {
            // On idle the tracked holder is released and cleared, so a later idle does not animate
            // it again.
            draggedHolder?.animateRelease()
            draggedHolder = null
        }
    }

    /**
     * 当前拖动的 ViewHolder
     */
    private var draggedHolder: MemberCommonViewHolder? = null

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        AppLog.i(TAG, "onSwiped $direction")
    }


    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        AppLog.i(TAG, "onMove $viewHolder $target")
        // A target that is not a MemberCommonViewHolder is always accepted; a
        // MemberCommonViewHolder target blocks the move while isAnimated() returns false.
        val supportMove = (target as? MemberCommonViewHolder)?.isAnimated() ?: true
        if (!supportMove) {
            AppLog.i(TAG, "onMove supportMove $supportMove")
            return false
        }
        draggedHolder?.itemView?.performHapticFeedback(302, 0)
        // Returning true tells ItemTouchHelper the move took place, after the adapter has swapped
        // the sort order and notified the move.
        adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return longPressDragEnabled
    }

    /**
     * Replaces the default choice by comparing the dragged view's edges at curX and curY with each
     * candidate. The candidate with the largest qualifying distance wins, and one closetDistance
     * is shared across all four directions. A null result means no swap for this frame.
     */
    override fun chooseDropTarget(
        selected: RecyclerView.ViewHolder,
        dropTargets: MutableList<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int
    ): RecyclerView.ViewHolder? {
//item要拖动到的目标ViewHolder
        var result: RecyclerView.ViewHolder? = null
//选择的item的最右边坐标=item当前左边坐标+item宽度
        val right = curX + selected.itemView.width
//选择的item的最底部坐标=item当前顶部坐标+item高度
        val bottom = curY + selected.itemView.height
//目前选中目标的间隔
        var closetDistance = -1
//选择的item的x轴变化值
        val dRight: Int = curX - selected.itemView.left
//选择的item的y轴变化值
        val dBottom: Int = curY - selected.itemView.top
//遍历所有能进行交换的ViewHolder
        for (i in 0 until dropTargets.size) {
            val target: RecyclerView.ViewHolder = dropTargets[i]
//选择的item右移（可以右移动）
            if (dRight > 0) {
//item水平方向间隔
                val rightDiff: Int = target.itemView.right - right
//源target的右侧坐标大于原始item的右侧坐标，选择的item可以向右移动，向右移动能触发交换
                if (rightDiff < 0 && target.itemView.right > selected.itemView.right) {
//取间隔最大的目标
                    val absRightDiff = Math.abs(rightDiff)
                    if (absRightDiff > closetDistance) {
                        closetDistance = absRightDiff
                        result = target
                    }
                }
            }
//选择的item左移（可以左移动）
            if (dRight < 0) {
                val leftDiff: Int = target.itemView.left - curX
                if (leftDiff > 0 && target.itemView.left < selected.itemView.left) {
                    val absLeftDiff: Int = Math.abs(leftDiff)
                    if (absLeftDiff > closetDistance) {
                        closetDistance = absLeftDiff
                        result = target
                    }
                }
            }
//上
            if (dBottom < 0) {
                // Moving up, a target counts once the dragged top passes above its vertical
                // midpoint: with selected top 300 dragged to curY 220, a target with top 200 and
                // height 100 has midpoint 250 and topDiff 30, so it is chosen, while a target with
                // midpoint 150 gives -70 and is skipped.
                val topDiff: Int = target.itemView.top + target.itemView.height / 2 - curY
                if (topDiff > 0 && target.itemView.top + target.itemView.height / 2 < selected.itemView.top) {
                    val absTopDiff: Int = Math.abs(topDiff)
                    if (absTopDiff > closetDistance) {
                        closetDistance = absTopDiff
                        result = target
                    }
                }
            }
//下
            if (dBottom > 0) {
                // Moving down mirrors this with the dragged bottom: selected top 300 and height
                // 100 dragged to curY 380 gives bottom 480, and a target with midpoint 450 gives
                // bottomDiff -30 and lies below 400, so it is chosen.
                val bottomDiff: Int = target.itemView.bottom - target.itemView.height / 2 - bottom
                if (bottomDiff < 0 && target.itemView.bottom - target.itemView.height / 2 > selected.itemView.bottom) {
                    val absBottomDiff: Int = Math.abs(bottomDiff)
                    if (absBottomDiff > closetDistance) {
                        closetDistance = absBottomDiff
                        result = target
                    }
                }
            }
        }
        return result
    }

}
