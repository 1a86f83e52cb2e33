/*
 * Makes an activity's status bar transparent and lays content out behind it. It then picks the
 * status bar icon style from dark mode and a boolean resource.
 */
package com.oplus.questionnaire.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import com.customer.feedback.sdk.R
import log.DarkModeUtil

object StatusBarUtils {

@SuppressLint("ObsoleteSdkInt")
fun setTransparentStatusBar(activity: Activity) {
    // 设置全屏
    val window = activity.window
    val decorView = activity.window.decorView

    // 设置全屏布局
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    // 设置状态栏背景为透明
    window.statusBarColor = Color.TRANSPARENT
    // Read back after the assignment above, so the fullscreen-layout flag is kept and later flags
    // are added to it.
    var systemUiVisibility = decorView.systemUiVisibility
    // 获取状态栏文字和图标是否为亮色的标志
    var isLightStatusBar = true
    // The resource value replaces the default of true.
    activity.resources.getBoolean(R.bool.is_status_white)?.let {
        isLightStatusBar = it
    }
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // Dark mode clears the light status and navigation bar flags. Otherwise a false
    // is_status_white requests the light status bar flag (dark icons), and true adds only the
    // layout-stable flag.
    if (DarkModeUtil.isDarkMode()) {
        systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
    } else if (!isLightStatusBar) {
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
    activity.window.decorView.systemUiVisibility = systemUiVisibility
}
}
