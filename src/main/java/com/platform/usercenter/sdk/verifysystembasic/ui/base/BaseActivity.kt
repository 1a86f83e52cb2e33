/*
 * Gives each activity that extends it the same window styling and resource handling. onCreate runs
 * the base setup first, then styles the system bars in setWindow, and then applies
 * NearThemeOverlay to the activity. Every getResources call, including the color lookups in
 * setWindow, goes through DisplayUtils.getFontNoScaleResource.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.base

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.heytap.nearx.uikit.utils.NearThemeOverlay
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.utils.DisplayUtils
import com.platform.usercenter.sdk.verifysystembasic.utils.TranslucentBarUtil
import com.platform.usercenter.tools.os.Version

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindow()
        NearThemeOverlay.getInstance().applyThemeOverlays(this)
    }

    private fun setWindow() {
        val window: Window = window
        if (Version.hasL()) {
            window.statusBarColor = Color.TRANSPARENT
        }
        if (Version.hasL_MR1()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = resources
                .getColor(R.color.verify_sys_navigation_bar_color)
            // Where both version checks pass, this later assignment replaces the transparent
            // status bar set above. The status bar therefore stays transparent only where hasL
            // holds and hasL_MR1 does not.
            window.statusBarColor = resources.getColor(R.color.verify_sys_white)
        }
        TranslucentBarUtil.toStatusbarLight(window, this)
    }

    override fun getResources(): Resources {
        val originRes = super.getResources()
        // The !! throws if the helper returns null, so any resource lookup in this activity fails
        // in that case.
        return DisplayUtils.getFontNoScaleResource(this, originRes)!!
    }
}
