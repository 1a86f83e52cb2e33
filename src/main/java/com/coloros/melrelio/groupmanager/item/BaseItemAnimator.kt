/*
 * Holders move through the lists: queued* once RecyclerView reports a change, delayed* while a
 * posted runnable waits, and running* (or pendingRemovals, kept by the subclass) while the view
 * animates. isRunning is true while any of the eight lists holds a holder, and
 * dispatchFinishedWhenDone reports the end once all of them are empty. endAnimation and
 * endAnimations bring holders to their final state by cancelling view animations and resetting
 * translation and alpha.
 */
package com.coloros.melrelio.groupmanager.item

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * An item animator that queues removals, moves and adds and runs them in runPendingAnimations:
 * removals first (drawn by the subclass in animateRemoveImpl, which keeps the running ones in
 * pendingRemovals), then the moves after the remove duration, then the adds. Interpolators are kept
 * per animation type (TYPE_* below; the subclass sets 2 and 3, the remove and move ones). Changes
 * are not animated.
 */
abstract class BaseItemAnimator : SimpleItemAnimator() {

    /**
     * Start and end of a queued move; the start already includes the view's translation at the
     * moment the move was reported.
     */
    private class MoveInfo(val holder: RecyclerView.ViewHolder, val fromX: Int, val fromY: Int, val toX: Int, val toY: Int)

    /**
     * Keyed by TYPE_*; a type with no entry passes null to setInterpolator, which
     * ViewPropertyAnimator treats as linear.
     */
    private val interpolators = HashMap<Int, TimeInterpolator>()
    /**
     * Holders wait here from animate* until runPendingAnimations takes them.
     */
    private val queuedRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val queuedMoves = ArrayList<MoveInfo>()
    private val queuedAdds = ArrayList<RecyclerView.ViewHolder>()
    /**
     * Holders whose removal is animating; filled and emptied by the subclass, and read by
     * isRunning and endAnimations.
     */
    protected val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val runningMoves = ArrayList<RecyclerView.ViewHolder>()
    private val runningAdds = ArrayList<RecyclerView.ViewHolder>()
    /**
     * Moves and adds whose posted runnable has not fired yet; endAnimation takes holders out, so
     * the runnable skips them.
     */
    private val delayedMoves = ArrayList<MoveInfo>()
    private val delayedAdds = ArrayList<RecyclerView.ViewHolder>()

    /**
     * Stores the interpolator for one TYPE_* key; a later call with the same type replaces it.
     */
    fun applyInterpolator(interpolator: TimeInterpolator, type: Int) {
        interpolators[type] = interpolator
    }

    abstract fun animateRemoveImpl(holder: RecyclerView.ViewHolder)

    /**
     * Open so a subclass can schedule the delayed move and add phases another way; by default the
     * runnable is posted on the item view.
     */
    protected open fun postAnimationCallback(itemView: View, runnable: Runnable, delay: Long) {
        itemView.postDelayed(runnable, delay)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        holder ?: return false
        // Settles any earlier animation of the holder before it is queued again.
        endAnimation(holder)
        queuedRemovals.add(holder)
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
        holder ?: return false
        endAnimation(holder)
        // Hidden now so the added view doesn't show until animateAddImpl fades it in.
        holder.itemView.alpha = 0f
        queuedAdds.add(holder)
        return true
    }

    override fun animateMove(holder: RecyclerView.ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        holder ?: return false
        val view = holder.itemView
        // The start is read before endAnimation, which resets the translation of a queued move.
        // Example: fromY 100 with translationY 20 gives startY 120; with toY 150 the view gets
        // translationY -30 and animates back to 0.
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        endAnimation(holder)
        // A move to where the view already is ends at once and returns false, so nothing is
        // queued.
        if (toX == startX && toY == startY) {
            dispatchMoveFinished(holder)
            return false
        }
        view.translationX = (startX - toX).toFloat()
        view.translationY = (startY - toY).toFloat()
        queuedMoves.add(MoveInfo(holder, startX, startY, toX, toY))
        return true
    }

    override fun animateChange(oldHolder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?,
                               fromLeft: Int, fromTop: Int, toLeft: Int, toTop: Int): Boolean {
        // A change that keeps its holder runs as a move; otherwise both holders finish at once
        // without animation.
        if (oldHolder != null && oldHolder === newHolder) {
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop)
        }
        oldHolder?.let { dispatchChangeFinished(it, true) }
        newHolder?.let { dispatchChangeFinished(it, false) }
        return false
    }

    override fun runPendingAnimations() {
        val hasRemovals = queuedRemovals.isNotEmpty()
        val hasMoves = queuedMoves.isNotEmpty()
        if (!hasRemovals && !hasMoves && queuedAdds.isEmpty()) {
            return
        }
        // Each queue is copied and cleared first, so animate* calls made while these start go into
        // fresh queues.
        val removals = ArrayList(queuedRemovals)
        queuedRemovals.clear()
        removals.forEach { animateRemoveImpl(it) }
        if (hasMoves) {
            val moves = ArrayList(queuedMoves)
            queuedMoves.clear()
            delayedMoves.addAll(moves)
            // Only moves still in delayedMoves when the runnable fires are started; those ended in
            // the meantime are skipped.
            val mover = Runnable { moves.filter { delayedMoves.remove(it) }.forEach { animateMoveImpl(it) } }
            if (hasRemovals) postAnimationCallback(moves[0].holder.itemView, mover, removeDuration) else mover.run()
        }
        if (queuedAdds.isNotEmpty()) {
            val adds = ArrayList(queuedAdds)
            queuedAdds.clear()
            delayedAdds.addAll(adds)
            val adder = Runnable { adds.filter { delayedAdds.remove(it) }.forEach { animateAddImpl(it) } }
            if (hasRemovals || hasMoves) {
                // Adds wait for every earlier phase. Example: with the ItemAnimator defaults of
                // 120 ms remove and 250 ms move, adds start after 370 ms; with moves only, after
                // 250 ms.
                val delay = (if (hasRemovals) removeDuration else 0L) + (if (hasMoves) moveDuration else 0L)
                postAnimationCallback(adds[0].itemView, adder, delay)
            } else {
                adder.run()
            }
        }
    }

    private fun animateMoveImpl(info: MoveInfo) {
        val holder = info.holder
        val view = holder.itemView
        val animation = view.animate()
        runningMoves.add(holder)
        animation.translationX(0f).translationY(0f).setDuration(moveDuration)
            .setInterpolator(interpolators[TYPE_MOVE])
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchMoveStarting(holder)
                }

                override fun onAnimationEnd(animator: Animator) {
                    // The listener is cleared because ViewPropertyAnimator keeps it for the view's
                    // later animations.
                    animation.setListener(null)
                    view.translationX = 0f
                    view.translationY = 0f
                    dispatchMoveFinished(holder)
                    runningMoves.remove(holder)
                    dispatchFinishedWhenDone()
                }
            }).start()
    }

    private fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val animation = view.animate()
        runningAdds.add(holder)
        animation.alpha(1f).setDuration(addDuration).setInterpolator(interpolators[TYPE_ADD])
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchAddStarting(holder)
                }

                override fun onAnimationEnd(animator: Animator) {
                    animation.setListener(null)
                    view.alpha = 1f
                    dispatchAddFinished(holder)
                    runningAdds.remove(holder)
                    dispatchFinishedWhenDone()
                }
            }).start()
    }

    /**
     * Protected so the subclass can call it when its removals end; it reports nothing while any
     * list still holds a holder.
     */
    protected fun dispatchFinishedWhenDone() {
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val view = item.itemView
        view.animate().cancel()
        (queuedMoves + delayedMoves).firstOrNull { it.holder === item }?.let {
            queuedMoves.remove(it)
            delayedMoves.remove(it)
            view.translationX = 0f
            view.translationY = 0f
            dispatchMoveFinished(item)
        }
        if (queuedRemovals.remove(item)) {
            view.alpha = 1f
            dispatchRemoveFinished(item)
        }
        // Uses the non-short-circuit or, so the holder leaves both add lists.
        if (queuedAdds.remove(item) or delayedAdds.remove(item)) {
            view.alpha = 1f
            dispatchAddFinished(item)
        }
        dispatchFinishedWhenDone()
    }

    override fun endAnimations() {
        (queuedMoves + delayedMoves).forEach { endAnimation(it.holder) }
        ArrayList(queuedRemovals).forEach { endAnimation(it) }
        (queuedAdds + delayedAdds).forEach { endAnimation(it) }
        (pendingRemovals + runningMoves + runningAdds).forEach { it.itemView.animate().cancel() }
        dispatchAnimationsFinished()
    }

    override fun isRunning(): Boolean =
        queuedRemovals.isNotEmpty() || queuedMoves.isNotEmpty() || queuedAdds.isNotEmpty() ||
            pendingRemovals.isNotEmpty() || runningMoves.isNotEmpty() || runningAdds.isNotEmpty() ||
            delayedMoves.isNotEmpty() || delayedAdds.isNotEmpty()

    companion object {
        // Keys for applyInterpolator; animateMoveImpl reads TYPE_MOVE and animateAddImpl reads
        // TYPE_ADD.
        const val TYPE_ADD = 0
        const val TYPE_CHANGE = 1
        const val TYPE_REMOVE = 2
        const val TYPE_MOVE = 3
    }
}
