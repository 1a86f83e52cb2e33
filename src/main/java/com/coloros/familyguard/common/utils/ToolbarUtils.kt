/*
 * Installs the page's toolbar as the support action bar with an up button, then reports a toolbar
 * height to an optional callback. setupToolbar is the mode 0 case of setupToolbarWithOffset.
 * setupToolbarWithOffset posts the calculation to the app bar, so measuredHeight is read after the
 * current message. That height is then adjusted by dimension resources chosen by mode.
 */
package com.coloros.familyguard.common.utils

import androidx.appcompat.app.AppCompatActivity
import com.coloros.melrelio.common.base.BaseActivity
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import res.CommonIdRes
import res.DimenIds

/**
 * Toolbar工具类
 *
 * 提供统一的Toolbar设置逻辑
 */
object ToolbarUtils {

    /**
     * 设置Toolbar并获取高度
     *
     * @param activity AppCompatActivity实例
     * @param callback 高度回调接口
     */
    fun setupToolbar(activity: AppCompatActivity, callback: HeightCallback?) {
        setupToolbarWithOffset(activity, 0, callback)
    }

    /**
     * 设置Toolbar并根据模式调整高度
     *
     * 自动查找页面中的toolbar和app_bar_layout视图，并根据指定的模式调整返回的高度值。
     * 同时，如果传入的是BaseActivity的实例，还会添加emptyTopView。
     *
     * @param activity AppCompatActivity实例
     * @param toolbarMode Toolbar模式
     * @param callback 高度回调接口
     */
    fun setupToolbarWithOffset(
        activity: AppCompatActivity,
        toolbarMode: Int,
        callback: HeightCallback?
    ) {
        val toolbar = activity.findViewById<COUIToolbar>(CommonIdRes.toolbar)
        // The app bar is required, so a layout without CommonIdRes.appBarLayout throws here. A
        // missing toolbar is passed on as null instead.
        val appBarLayout = activity.findViewById<AppBarLayout>(CommonIdRes.appBarLayout)!!

        activity.setSupportActionBar(toolbar)
        val actionBar = activity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // 动态获取 appBarLayout 的高度
        appBarLayout.post {
            adjustToolbarHeight(appBarLayout, toolbarMode, activity, callback)
        }

        // 添加emptyTopView
        if (activity is BaseActivity) {
            val emptyTopView = activity.createTopView()
            appBarLayout.addView(emptyTopView, 0, emptyTopView.layoutParams)
        }
    }

    /**
     * 根据模式调整Toolbar高度
     *
     * @param appBarLayout AppBarLayout实例
     * @param toolbarMode Toolbar模式
     * @param activity AppCompatActivity实例
     * @param callback 高度回调接口
     */
    private fun adjustToolbarHeight(
        appBarLayout: AppBarLayout,
        toolbarMode: Int,
        activity: AppCompatActivity,
        callback: HeightCallback?
    ) {
        // 动态获取 appBarLayout 的高度
        val measuredHeight = appBarLayout.measuredHeight

        // 根据 toolbarMode 计算正确的高度
        val calculatedHeight = when (toolbarMode) {
            1 -> {
                val statusBarHeight = activity.resources
                    .getDimensionPixelSize(DimenIds.app_titlebar_height)
                val endBarWrapperHeight = activity.resources
                    .getDimensionPixelSize(DimenIds.toolbar_end_bar_wrapper_height)
                measuredHeight + statusBarHeight - endBarWrapperHeight
            }
            2, 3 -> {
                val statusBarHeight = activity.resources
                    .getDimensionPixelSize(DimenIds.subscreen_titlebar_height)
                val endBarWrapperHeight = activity.resources
                    .getDimensionPixelSize(DimenIds.toolbar_end_bar_wrapper_height)
                measuredHeight + statusBarHeight - endBarWrapperHeight
            }
            else -> measuredHeight
        }

        // 回调高度
        callback?.onHeightMeasured(calculatedHeight)
    }

    /**
     * 高度回调接口
     */
    interface HeightCallback {
        /**
         * Toolbar高度测量完成回调
         * @param height 计算后的高度
         */
        fun onHeightMeasured(height: Int)
    }
}
