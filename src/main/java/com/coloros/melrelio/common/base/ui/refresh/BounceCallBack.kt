package com.coloros.melrelio.common.base.ui.refresh

/**
 * Told by [BounceLayout] when a pull down is released past the header's threshold
 * ([startRefresh]) or a pull up past the footer's ([startLoadingMore]).
 */
interface BounceCallBack {

    fun startRefresh()

    fun startLoadingMore()

}
