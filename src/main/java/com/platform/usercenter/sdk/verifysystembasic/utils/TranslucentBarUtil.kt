/*
 * Sets the status bar colour and the light or dark tint of its icons for an Activity window, with
 * each step gated on platform version checks through Version. generateTintBar reads the tint from
 * an integer resource, applies it through setStatusBarTextColor, and then paints the bar with the
 * given colour resource or with transparent. toStatusbarLight instead takes the tint from the
 * current day/night state. Both public entry points return at once when hasL_MR1 is false.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorRes
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.Version

object TranslucentBarUtil {

    /**
     * OR-ed into systemUiVisibility only on the path where hasL_MR1 and hasKitKat are true but
     * hasM is false.
     */
    private const val SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00001000

    private fun generateTintStatusBar(activity: Activity, window: Window) {
        // A resource value of 1 means dark icons; any other value means light icons.
        val isDark =
            activity.resources.getInteger(R.integer.verify_sys_theme_statusbar_icon_tint_boolean) == 1
        setStatusBarTextColor(window, isDark)
    }

    private fun setStatusBarTextColor(window: Window, isDark: Boolean) {
        if (Version.hasL_MR1()) {
            val decorView = window.decorView
            var vis = decorView.systemUiVisibility
            if (Version.hasL()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            if (Version.hasM()) {
                // On M and above, the standard light-status-bar flag is set or cleared, and the
                // other visibility bits are left unchanged.
                vis = if (isDark) {
                    vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            } else if (Version.hasKitKat()) {
                if (isDark) {
                    vis = vis or SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT
                } else {
                    vis = vis and SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT.inv()
                }
            }
            window.decorView.systemUiVisibility = vis
        }
    }

    @SuppressLint("ResourceType")
    fun generateTintBar(activity: Activity, @ColorRes colorRes: Int) {
        try {
            if (!Version.hasL_MR1()) {
                return
            }
            val window: Window = activity.window
            generateTintStatusBar(activity, window)
            if (Version.hasL()) {
                // A colorRes of 0 or below is treated as no colour and makes the bar transparent.
                if (colorRes > 0) {
                    window.statusBarColor = activity.resources.getColor(colorRes)
                } else {
                    window.statusBarColor = Color.TRANSPARENT
                }
            }
        } catch (ignored: Exception) {
            // Any exception, such as a missing colour resource, is logged and otherwise ignored,
            // so the window may be left partly styled.
            UCLogUtil.e(ignored)
        }
    }

    fun toStatusbarLight(window: Window, context: Context?) {
        if (!Version.hasL_MR1()) {
            return
        }
        val isDark = DayNightThemeUtils.getDarkLightStatus(context)
        setStatusBarTextColor(window, isDark)
    }
}
