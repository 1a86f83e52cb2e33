package com.coloros.melrelio.common.widget

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * 不需要 change 动画，内部使用 default item animator 实现其他动画效果
 */
class NoItemChangeAnimator : RecyclerView.ItemAnimator() {

    /**
     * Every callback except animateChange is forwarded to this one instance. That way isRunning,
     * endAnimation(s) and runPendingAnimations report on the same animations it started. Each
     * holder it finishes is reported through this animator, whose listener the RecyclerView set.
     */
    private val defaultAnimator = object : DefaultItemAnimator() {
        override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
            this@NoItemChangeAnimator.dispatchAnimationFinished(viewHolder)
        }
    }

    override fun animateAppearance(
        viewHolder: RecyclerView.ViewHolder,
        preLayoutInfo: ItemHolderInfo?,
        postLayoutInfo: ItemHolderInfo
    ): Boolean {
        return defaultAnimator.animateAppearance(viewHolder, preLayoutInfo, postLayoutInfo)
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo
    ): Boolean {
        // Neither holder is animated for a change, and each is reported finished at once;
        // appearance, disappearance and persistence still animate.
        dispatchAnimationFinished(oldHolder)
        if (newHolder !== oldHolder) dispatchAnimationFinished(newHolder)
        return false
    }

    override fun animateDisappearance(
        viewHolder: RecyclerView.ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo?
    ): Boolean {
        return defaultAnimator.animateDisappearance(viewHolder, preLayoutInfo, postLayoutInfo)
    }

    override fun animatePersistence(
        viewHolder: RecyclerView.ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo
    ): Boolean {
        return defaultAnimator.animatePersistence(viewHolder, preLayoutInfo, postLayoutInfo)
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        defaultAnimator.endAnimation(item)
    }

    override fun endAnimations() {
        defaultAnimator.endAnimations()
    }

    override fun isRunning(): Boolean {
        return defaultAnimator.isRunning
    }

    override fun runPendingAnimations() {
        defaultAnimator.runPendingAnimations()
    }
}
