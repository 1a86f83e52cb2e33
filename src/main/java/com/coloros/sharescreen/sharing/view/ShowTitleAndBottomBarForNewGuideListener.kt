/*
 * Listens to the guide animation that shows the title and bottom bar, logs its start and calls
 * hideTitleAndBottomBar 1500 ms after it ends.
 */
package com.coloros.sharescreen.sharing.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.coloros.sharescreen.common.utils.LogUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 新手引导时显示titleLayout和bottomBar动画的Listener, 动画结束后延时隐藏
 */
internal class ShowTitleAndBottomBarForNewGuideListener(
    private val activity: PreviewActivity,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Because a cancelled animation also reaches onAnimationEnd, the hide is scheduled even
        // after a cancel.
        activity.launch {
            delay(1500)
            activity.hideTitleAndBottomBar()
        }
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        LogUtils.logInfo(TAG, "showTitleAndBottomBarForNewGuide start")
    }
}
