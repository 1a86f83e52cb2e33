package com.coloros.melrelio.common.base.ui.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 刷新头布局基类
 */
abstract class BaseLoadingView : FrameLayout {

    protected var mCanTranslation = true

    var mDragDistanceThreshold = 0

    /**
     * There is no two-argument constructor here. Subclasses must declare their own to be inflated
     * from XML.
     */
    constructor(
        context: Context, attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    abstract fun setParent(parent: ViewGroup?)

    abstract fun getLoadingViewHeight(): Int

    abstract fun startAnimation()

    abstract fun stopAnimation()

    /**
     * This only stores the flag. Subclasses decide how it affects movement.
     */
    fun setCanTranslation(canTranslation: Boolean) {
        mCanTranslation = canTranslation
    }

    /**
     * 刷新头布局是否处于加载状态
     *
     * @return true 处于 false 反之
     */
    abstract fun isLoading(): Boolean

    /**
     * 刷新头布局是否处于刷新状态
     *
     * @return true 处于 false 反之
     */
    abstract fun isRefreshing(): Boolean

    /**
     * 头部被下拉的距离改变
     *
     * @param scrollDistance       滚动的距离
     */
    abstract fun onPull(scrollDistance: Float)

    /**
     * 是否满足触发刷新事件
     *
     * @return true 满足 false 反之
     */
    abstract val isReadyToRefresh: Boolean

    companion object
}
