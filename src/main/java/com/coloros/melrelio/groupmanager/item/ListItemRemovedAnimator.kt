/*
 * Animates RecyclerView item removals by sliding each removed view by an offset read from its
 * DragSelectRecyclerAdapter.ViewHolder, while a separate, shorter animator fades it out. Change
 * animations are off, and removal and move both last 333 ms. pendingRemovals and the dispatch
 * calls come from BaseItemAnimator.
 */
package com.coloros.melrelio.groupmanager.item

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class ListItemRemovedAnimator : BaseItemAnimator() {

    /**
     * At 180 ms the fade is shorter than the 333 ms slide, so the view is invisible before it
     * stops moving.
     */
    private var alphaDuration: Long

    init {
        applyInterpolator(interpolator, 2)
        applyInterpolator(interpolator, 3)
        setRemoveDuration(333L)
        setMoveDuration(333L)
        alphaDuration = 180L
        setSupportsChangeAnimations(false)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        holder?.setIsRecyclable(true)
        return super.animateRemove(holder)
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val animation = view.animate()
        val viewHolder = holder as? DragSelectRecyclerAdapter.ViewHolder
        // Slide offsets come from holder fields; a holder of another type gets 0 and only fades.
        // Example: animState 40 and boundPosition 10 give a 30 px slide to the right.
        val deltaX = viewHolder?.let { it.animState - it.boundPosition } ?: 0
        val deltaY = viewHolder?.let { it.animIndex - it.checkState } ?: 0

        // Kept in pendingRemovals until onAnimationEnd removes it.
        pendingRemovals.add(holder)

        val fade = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f).setDuration(alphaDuration)
        fade.start()

        animation.setDuration(removeDuration)
            .translationX(deltaX.toFloat())
            .translationY(deltaY.toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchRemoveStarting(holder)
                }

                // Restores alpha, translation and the holder fields so the recycled view starts
                // clean; dispatchFinishedWhenDone runs only after the holder leaves
                // pendingRemovals.
                override fun onAnimationEnd(animator: Animator) {
                    animation.setListener(null)
                    fade.cancel()
                    view.setAlpha(1.0f)
                    view.setTranslationX(0.0f)
                    view.setTranslationY(0.0f)
                    if (viewHolder != null) {
                        viewHolder.boundPosition = 0
                        viewHolder.checkState = 0
                        viewHolder.animState = 0
                        viewHolder.animIndex = 0
                    }
                    dispatchRemoveFinished(holder)
                    pendingRemovals.remove(holder)
                    dispatchFinishedWhenDone()
                }
            })
            .start()
    }

    // The requested delay is ignored; callbacks run on the next animation frame
    override fun postAnimationCallback(itemView: View, runnable: Runnable, delay: Long) {
        ViewCompat.postOnAnimationDelayed(itemView, runnable, 0L)
    }

    companion object {
        private val interpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)
    }
}
