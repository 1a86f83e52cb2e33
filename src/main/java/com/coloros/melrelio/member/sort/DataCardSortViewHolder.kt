/*
 * Row holder for the sortable card lists that owns the row's pick-up and drop animations and
 * exposes its name, handle and delete-or-add views. Both animator sets are built once at
 * construction. Pick-up shrinks the row from scale 1 to pressedScale and raises elevation from 0
 * to 16; drop reverses both. Each play method first ends the other set if it is running, so the
 * two never drive scale and elevation at once.
 */
package com.coloros.melrelio.member.sort

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.member.R
import app.resources2.Dimens

class DataCardSortViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var nameView: TextView = itemView.findViewById(R.id.name)
    private var handleView: ImageView = itemView.findViewById(R.id.handle)
    private var deleteOrAddView: ImageView = itemView.findViewById(R.id.iv_delete_or_add)
    private var pickUpAnimator: AnimatorSet? = null
    private var dropAnimator: AnimatorSet? = null
    /**
     * Read as a float through TypedValue with references resolved; it is both pick-up's end scale
     * and drop's start scale.
     */
    private val pressedScale: Float = TypedValue().apply {
        itemView.resources.getValue(Dimens.pressedScaleRes, this, true)
    }.float

    /**
     * Must stay below pressedScale, because Kotlin runs initializers in declaration order and the
     * animators capture pressedScale when they are built.
     */
    init {
        initAnimators()
    }

    private fun initAnimators() {
        buildPickUpAnimator()
        buildDropAnimator()
    }

    private fun buildDropAnimator() {
        val scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", pressedScale, 1f)
        val scaleY = ObjectAnimator.ofFloat(itemView, "scaleY", pressedScale, 1f)
        val elevation = ObjectAnimator.ofFloat(itemView, "elevation", 16f, 0f)
        val dropAnimators = AnimatorSet()
        // Set on the whole set, so all three children run 400 ms, unlike pick-up, whose children
        // each set 300 ms.
        dropAnimators.duration = 400
        dropAnimators.interpolator =
            PathInterpolatorCompat.create(0.15f, 0.0f, 0.0f, 1.0f)
        dropAnimators.play(scaleX)?.with(scaleY)?.with(elevation)
        dropAnimators.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                itemView.performHapticFeedback(302, 0)
            }
        })
        this.dropAnimator = dropAnimators
    }

    private fun buildPickUpAnimator() {
        val elevation = ObjectAnimator.ofFloat(itemView, "elevation", 0f, 16f)
        elevation.duration = 300
        elevation.interpolator =
            PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f)
        val scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 1f, pressedScale)
        scaleX.duration = 300
        scaleX.interpolator = PathInterpolatorCompat.create(0.15f, 0.0f, 0.0f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(itemView, "scaleY", 1f, pressedScale)
        scaleY.duration = 300
        scaleY.interpolator = PathInterpolatorCompat.create(0.15f, 0.0f, 0.0f, 1.0f)
        this.pickUpAnimator = AnimatorSet()
        pickUpAnimator?.play(scaleX)?.with(scaleY)?.with(elevation)
    }


    fun playDropAnimation() {

        pickUpAnimator?.let { animator ->
            if (animator.isRunning) {
                // end() jumps pick-up to its final values, so drop starts from exactly
                // pressedScale and elevation 16 without a visible jump.
                animator.end()
            }
        }
        dropAnimator?.start()
    }


    fun playPickUpAnimation() {
        dropAnimator?.let { animator ->
            if (animator.isRunning) {
                // Ending drop early still fires its onAnimationEnd, so the haptic feedback plays
                // even when drop is cut short.
                animator.end()
            }
        }
        pickUpAnimator?.start()
    }

    fun getHandleView(): ImageView {
        return handleView
    }

    fun getDeleteOrAddView(): ImageView {
        return deleteOrAddView
    }

    fun getNameView(): TextView {
        return nameView
    }

    companion object {

    }
}
