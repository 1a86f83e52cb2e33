/*
 * A runnable that shows the preview lock view at once when the remote screen is locked, or hides
 * it 1500 ms later when it is unlocked.
 */
package com.coloros.sharescreen.sharing.view

import android.view.View
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.ViewIds

/**
 * 远端锁屏时显示锁屏视图, 否则延时隐藏锁屏视图的runnable
 */
internal class RemoteScreenLockedRunnable(
    private val activity: PreviewActivity,
    private val locked: Boolean
) : Runnable {
    override fun run() {
        if (locked) {
            hideJob?.cancel()
            hideJob = null
            activity.findViewById<View>(ViewIds.preview_lock_view).visibility = View.VISIBLE
        } else {
            hideJob?.cancel()
            hideJob = activity.launch {
                delay(1500)
                activity.findViewById<View>(ViewIds.preview_lock_view).visibility = View.GONE
            }
        }
    }

    private companion object {
        /**
         * Lives in the companion object, so every instance shares it. For example, an unlock
         * followed by a lock within 1500 ms cancels the pending hide, and the lock view stays
         * visible.
         */
        private var hideJob: Job? = null
    }
}
