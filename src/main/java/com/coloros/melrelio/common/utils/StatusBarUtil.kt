/*
 * Adjusts an activity window's system bars. It can hide the status and navigation bars, lay
 * content out behind them with dark status-bar icons, toggle FLAG_FULLSCREEN, tint the navigation
 * bar, and read the status bar height. hideSystemBars and setImmersiveStatusBar overwrite
 * decorView.systemUiVisibility completely, so each drops the flags the other set;
 * clearLightStatusBar clears one bit only. The navigation-bar tint checks two secure settings,
 * read through BaseApplication's context on every call.
 */
package com.coloros.melrelio.common.utils

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.coloros.melrelio.common.base.BaseApplication

object StatusBarUtil {
    /**
     * Read fresh on each access. An enable value of 0 gives true. An enable value of 1 gives true
     * only when the manual value is 0. A missing setting reads as -1 and gives false. && binds
     * tighter than ||, so the expression groups as 0 || (1 && manual 0).
     */
    private val isNavigationBarHidden: Boolean
        get() {
            val app = BaseApplication
            val enableSetting = Settings.Secure.getInt(
                app.appContext.contentResolver, "hide_navigationbar_enable", -1
            )
            val manualSetting = Settings.Secure.getInt(
                app.appContext.contentResolver, "manual_hide_navigationbar", -1
            )
            return enableSetting == 0 || enableSetting == 1 && manualSetting == 0
        }

    /***********隐藏状态栏和导航栏 */
    fun hideSystemBars(activity: Activity) {
        val window = activity.window ?: return
        // This assigns rather than adds flags, so earlier flags such as the light status bar are
        // lost. With non-sticky IMMERSIVE, a swipe brings the bars back and they stay until this
        // is called again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    /***********状态栏沉浸式状态，字体黑色 */
    fun setImmersiveStatusBar(activity: Activity) {
        val window = activity.window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    /*** 设置导航栏颜色 */
    fun setNavigationBarColor(window: Window?, color: Int) {
        // Does nothing when the settings check is false or the window is null.
        if (isNavigationBarHidden && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = color
        }
    }

    /**
     * 进入全屏模式
     */
    fun enterFullscreen(activity: Activity) {
        setFullscreenFlag(activity.window)
    }

    /**
     * 退出全屏模式
     */
    fun exitFullscreen(activity: Activity) {
        clearFullscreenFlag(activity.window)
    }

    /*** 清除状态栏的浅色模式（字体变为白色） */
    fun clearLightStatusBar(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Masks out only the light-status-bar bit, so the other visibility flags stay as they
        // were.
        window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * 设置全屏标志
     */
    private fun setFullscreenFlag(window: Window?) {
        window ?: return
        // setFlags runs only when the fullscreen bit is currently clear.
        if (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 0) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    /**
     * 清除全屏标志
     */
    private fun clearFullscreenFlag(window: Window?) {
        window ?: return
        if (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0) {
            // With value 0 and mask FLAG_FULLSCREEN, only that bit is cleared and all other window
            // flags are kept.
            window.setFlags(
                    0, WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        // Looks up the framework dimen by name at runtime. An id of 0 means it was not found, and
        // the method then returns 0 instead of throwing.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
}
