/*
 * Installs the activity's COUIToolbar as its action bar with an up button and reports the app
 * bar's height to an optional listener. Both views must exist in the activity's layout. The height
 * is read in a runnable posted to the app bar and adjusted by style type. Type 1 swaps the default
 * toolbar height for the small one, types 2 and 3 swap it for the middle one, and other values
 * keep the measured height. For a BaseActivity, a status bar view is inserted as the app bar's
 * first child.
 */
package com.coloros.sharescreen.common.utils

import androidx.appcompat.app.AppCompatActivity
import com.coloros.sharescreen.common.base.BaseActivity
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import res.DimenIds
import res.ViewIds

object ToolbarHelper {

    /**
     * 设置 Toolbar 的通用方法，并在测量完成后回调通知高度
     * @param activity 当前 Activity
     * @param titleResId 工具栏样式类型
     * @param listener 高度测量完成后的回调接口
     */
    fun setup(activity: AppCompatActivity, titleResId: Int, listener: OnHeightMeasuredListener?) {
        val toolbar = activity.findViewById<COUIToolbar>(ViewIds.toolbar)
        val appBarLayout = activity.findViewById<AppBarLayout>(ViewIds.appBarLayout)
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        appBarLayout.post {
            // 获取 toolbar 的高度
            var toolbarHeight = appBarLayout.measuredHeight
            when (titleResId) {
                1 -> {
                    val toolbarHeightLittle = activity.resources.getDimensionPixelSize(DimenIds.toolbarHeightLittle)
                    // E.g. a measured 300 px, a small height of 40 and a default of 56 gives 300 +
                    // 40 − 56 = 284.
                    toolbarHeight += toolbarHeightLittle - activity.resources.getDimensionPixelSize(DimenIds.toolbarHeightDefault)
                }

                2, 3 -> {
                    val toolbarHeightMiddle = activity.resources.getDimensionPixelSize(DimenIds.toolbarHeightMiddle)
                    toolbarHeight += toolbarHeightMiddle - activity.resources.getDimensionPixelSize(DimenIds.toolbarHeightDefault)
                }
            }

            // 通过接口回调返回高度
            listener?.onHeightMeasured(toolbarHeight)
        }

        // 添加状态栏占位视图（仅适用于 BaseActivity）
        if (activity is BaseActivity) {
            val statusBarView = activity.createStatusBarView()
            // Index 0 places the status bar view above the toolbar inside the app bar.
            appBarLayout.addView(statusBarView, 0, statusBarView.layoutParams)
        }
    }

    /**
     * 高度测量完成后的回调接口
     */
    interface OnHeightMeasuredListener {
        fun onHeightMeasured(height: Int)
    }
}
