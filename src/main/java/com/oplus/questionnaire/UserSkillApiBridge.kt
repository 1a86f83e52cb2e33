/*
 * Gives the questionnaire page JavaScript access to night-mode state, toasts, closing the activity
 * and the bar colours. Each exposed method returns early, doing nothing, once the activity is
 * destroyed or finishing. Colour requests are handed to the UI thread, and the companion helper
 * applies them there.
 */
package com.oplus.questionnaire

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.Toast
import log.AppLogger
import log.DarkModeUtil

@SuppressLint("JavascriptInterface")
class UserSkillApiBridge(val mActivity: Activity) {

    companion object {
        /**
         * Applies one colour to the status bar, the navigation bar and the content root's
         * background. For example, "#FFFFFF" makes all three white.
         */
        private fun applyStatusBarColor(uSJI: UserSkillApiBridge, color: String) {
            val window = uSJI.mActivity.window
            // 先清除可能存在的透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // 添加可以绘制系统UI背景的标志
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // A string Color.parseColor cannot read, such as "red1", is ignored here.
            val colorInt = try {
                Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                // This return leaves applyStatusBarColor entirely. The window flags set above stay
                // changed, while no colours are set.
                return
            }
            window.statusBarColor = colorInt
            window.navigationBarColor = colorInt
            val rootView = window.decorView.findViewById<View>(android.R.id.content)
            rootView.setBackgroundColor(colorInt)
        }
    }

    @JavascriptInterface
    fun isNightMode(): Boolean {
        // Reports false, rather than the real mode, once the activity is going away.
        if (mActivity.isDestroyed || mActivity.isFinishing) return false
        val isDark = DarkModeUtil.isDarkMode()
        AppLogger.d("QuestionnaireActivity", "UserSkillJsInterface isNightMode = $isDark")
        return isDark
    }

    @JavascriptInterface
    fun showToast(toastContent: String) {
        // Empty text shows no toast, but text made only of spaces is still shown.
        if (toastContent.isEmpty()) return
        if (mActivity.isDestroyed || mActivity.isFinishing) return
        AppLogger.d("QuestionnaireActivity", "UserSkillJsInterface showToast toastContent = $toastContent")
        Toast.makeText(mActivity, toastContent, Toast.LENGTH_SHORT).show()
    }

    @JavascriptInterface
    fun pressBackArrow() {
        if (mActivity.isDestroyed || mActivity.isFinishing) return
        AppLogger.d("QuestionnaireActivity", "UserSkillJsInterface pressBackArrow")
        mActivity.finish()
    }

    //修改状态栏颜色
    @JavascriptInterface
    fun setStatusBarBackgroundColor(color: String) {
        if (mActivity.isDestroyed || mActivity.isFinishing) return
        AppLogger.d("QuestionnaireActivity", "UserSkillJsInterface setStatusBarBackgroundColor color = $color")
        // Window changes must run on the UI thread, and this bridge method is called on a WebView
        // background thread.
        mActivity.runOnUiThread { applyStatusBarColor(this, color) }
    }
}
