/*
 * Holds, in one shared instance, the home list, its title behavior and its refresh layout. The
 * nested scroll, switch and refresh listener objects read and write scrollState and refreshing
 * through that instance. With these they hide the tip on drag or pull and call
 * ShareDataTipManager.onHostResume once scrolling or refreshing settles. Call bind when the views
 * exist, and updateTip to notify the tip manager and detach the listeners.
 */
package com.coloros.melrelio.home.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.base.ui.refresh.BounceLayout
import com.coloros.melrelio.common.behaivor.BaseTitleBehavior
import com.coloros.melrelio.home.ShareDataTipManager

/**
 * 根据首页列表的滚动和刷新状态控制分享数据提示的显示
 */
class HomeScrollHelp private constructor() {

    /**
     * Kept only so reset can remove the scroll listener from it.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Null before bind and after reset, so the listeners' safe calls on it then do nothing.
     */
    var titleBehavior: BaseTitleBehavior? = null
        private set
    private var refreshView: BounceLayout? = null
    /**
     * 0 means nothing is pending; SCROLL_STATE_DRAGGING marks an active drag; 2 means a re-show is
     * waiting for the title switch to rest or a refresh to reset.
     */
    var scrollState = 0
    /**
     * True from onRefreshComplete until onReset; while it is true, an idle scroll leaves the
     * re-show to onReset.
     */
    var refreshing = false

    companion object {
        /**
         * The private constructor makes this the only instance, which is why the listener objects
         * reach state through it.
         */
        val instance: HomeScrollHelp by lazy { HomeScrollHelp() }
    }

    object homeScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                // Clearing the switch listener keeps an earlier pending switch callback from
                // re-showing the tip during the drag.
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    instance.scrollState = RecyclerView.SCROLL_STATE_DRAGGING
                    ShareDataTipManager.hideCurrentTip()
                    instance.titleBehavior?.setOnSwitchListener(null)
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    instance.scrollState = 2
                    // At the edge the re-show waits for SwitchStateListener.onSwitchAtRest.
                    // Otherwise it shows now unless a refresh is running, in which case
                    // scrollState stays 2 for onReset.
                    if (instance.titleBehavior?.isAtEdge() == true) {
                        instance.titleBehavior?.setOnSwitchListener(SwitchStateListener)
                    } else {
                        if (!instance.refreshing) {
                            ShareDataTipManager.onHostResume()
                            instance.scrollState = 0
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    object SwitchStateListener : BaseTitleBehavior.SwitchListener {
        override fun onSwitchActivate() {
        }

        /**
         * Completes the re-show that the idle branch left pending.
         */
        override fun onSwitchAtRest() {
            ShareDataTipManager.onHostResume()
            instance.scrollState = 0
        }
    }

    object HomeRefreshListener : com.coloros.melrelio.common.base.ui.refresh.RefreshListener {
        override fun onPullStart() {}

        override fun onPullRelease() {
            instance.scrollState = 2
            ShareDataTipManager.hideCurrentTip()
        }
        override fun onRefreshComplete() {
            // Example: completion sets refreshing true and scrollState 2. onReset then clears
            // refreshing, sees 2, re-shows the tip and returns scrollState to 0.
            instance.refreshing = true
            ShareDataTipManager.hideCurrentTip()
            instance.scrollState = 2
        }
        override fun onReset() {
            instance.refreshing = false
            if (instance.scrollState == 2) {
                ShareDataTipManager.onHostResume()
                instance.scrollState = 0
            }
        }
    }

    /**
     * Only the currently held views are detached; scrollState and refreshing keep their values.
     */
    private fun reset() {
        recyclerView?.removeOnScrollListener(homeScrollListener)
        refreshView?.removeRefreshListener(HomeRefreshListener)
        recyclerView = null
        titleBehavior = null
        refreshView = null
    }

    /**
     * Binding again without updateTip replaces the held views, so reset no longer detaches the
     * earlier ones.
     */
    fun bind(recyclerView: RecyclerView, titleBehavior: BaseTitleBehavior, refreshView: BounceLayout) {
        this.recyclerView = recyclerView
        this.titleBehavior = titleBehavior
        this.refreshView = refreshView
        recyclerView.addOnScrollListener(homeScrollListener)
        instance.refreshView?.addRefreshListener(HomeRefreshListener)
    }

    /**
     * The destroy flag goes to the tip manager before the listeners are detached.
     */
    fun updateTip(destroy: Boolean) {
        ShareDataTipManager.onHostDestroy(destroy)
        reset()
    }
}
