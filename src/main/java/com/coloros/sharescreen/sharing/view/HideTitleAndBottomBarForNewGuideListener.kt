/*
 * Listens to the new-user guide animation that hides the title and bottom bar. When the animation
 * starts, it hides the pull-down background view. When it ends, it shows the tips tool 300 ms
 * later. On both cancel and end it clears the activity's pull-down animating flag.
 */
package com.coloros.sharescreen.sharing.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.coloros.sharescreen.common.utils.LogUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.ViewIds

/**
 * 新手引导时隐藏titleLayout和bottomBar动画的Listener, 动画结束后延时显示提示工具栏
 */
internal class HideTitleAndBottomBarForNewGuideListener(
    private val activity: PreviewActivity,
) : AnimatorListenerAdapter() {
    /**
     * Android also calls onAnimationEnd after a cancel, so a cancelled animation still schedules
     * the tips tool.
     */
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        LogUtils.logInfo(TAG, "hideTitleAndBottomBarForNewGuide onAnimationCancel ")
        activity.setPullDownAnimating(false)
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        LogUtils.logInfo(TAG, "hideTitleAndBottomBarForNewGuide onAnimationEnd ")
        activity.launch {
            delay(300)
            activity.showTipsTool()
        }
        // The flag is cleared at once, before the 300 ms delayed tips tool appears.
        activity.setPullDownAnimating(false)
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        LogUtils.logInfo(TAG, "hideTitleAndBottomBarForNewGuide onAnimationStart ")
        activity.findViewById<View>(ViewIds.pull_down_background).visibility = View.GONE
    }
}
