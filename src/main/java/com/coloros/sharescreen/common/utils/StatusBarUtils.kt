/*
 * Makes the status bar transparent with content laid out behind it, colors the navigation bar, and
 * picks light or dark system bar icons from dark mode and isLightMode.
 */
package com.coloros.sharescreen.common.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import device.DeviceUtils
import res.ColorRes2

object StatusBarUtils {
    /**
     * 设置透明状态栏
     *
     * @param activity Activity 实例
     * @param isLightMode 状态栏文字颜色是否为浅色（true: 浅色文字, false: 深色文字）
     */
    fun setTransparentStatusBar(activity: Activity, isLightMode: Boolean = false, bottomColor: Int = ColorRes2.navigation_bar_color) {
        val window = activity.window
        val decorView = activity.window.decorView
        // This assignment replaces every earlier systemUiVisibility flag, so the value read back
        // below holds only the fullscreen layout flag.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = activity.resources.getColor(bottomColor, activity.theme)

        // 获取当前系统UI标志
        val systemUiVisibility = decorView.systemUiVisibility
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Dark mode overrides isLightMode and clears both light-bar flags. Otherwise, false sets
        // the light status bar flag, which gives dark icons, and true only adds LAYOUT_STABLE.
        decorView.systemUiVisibility = if (DeviceUtils.isDarkMode(activity)) {
            // 深色模式：清除浅色状态栏和浅色导航栏标志
            systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        } else if (!isLightMode) {
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}
