/*
 * Hosts the verification web page: it applies a theme overlay, inflates its layout and, on first
 * creation, shows a VerifySysBasicWebExtFragment whose arguments are the launching intent's
 * extras. Every resource lookup goes through DisplayUtils so that the system font scale is
 * ignored.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.webview

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.heytap.nearx.uikit.utils.NearThemeOverlay
import com.heytap.webview.extension.activity.WebExtActivity
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.utils.DisplayUtils

class VerifySysWebExtActivity : WebExtActivity() {

    /**
     * Extras on the launching intent under these keys reach the fragment unchanged, because
     * onCreate passes the whole extras bundle as the fragment's arguments.
     */
    companion object {
        const val KEY_WEB_URL = "key_web_url"
        internal const val KEY_BRAND = "key_brand"
        internal const val KEY_OPEN_SDK = "key_open_sdk"
    }

    private fun showNewFragment(
        activity: FragmentActivity?,
        fragment: Fragment?,
        containerId: Int,
        argument: Bundle?,
        animateMode: Boolean
    ) {
        if (fragment == null) return
        if (argument != null) {
            fragment.arguments = argument
        }
        val fragmentManager = activity?.supportFragmentManager
        val ft = fragmentManager!!.beginTransaction()
        try {
            if (animateMode) {
                // The order is enter, exit, popEnter, popExit, so only the exit and pop-exit slots
                // are animated, and popping the back stack slides the fragment out to the right.
                ft.setCustomAnimations(
                    0,
                    R.anim.verify_sys_slide_in_left,
                    0,
                    R.anim.verify_sys_slide_out_right
                )
            }
            ft.replace(containerId, fragment).addToBackStack(null)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The overlay is applied before setContentView so that the inflated views pick up the
        // themed attributes.
        NearThemeOverlay.getInstance().applyThemeOverlays(this)
        setContentView(R.layout.verify_sys_activity_layout_webview)
        // This is skipped after recreation because the fragment manager restores the fragment it
        // already holds. An intent without extras adds no fragment.
        if (savedInstanceState == null) {
            intent?.let {bundle->
                bundle.extras?.let {bundle1 ->
                    showNewFragment(this, VerifySysBasicWebExtFragment(), R.id.fragment_container_view, bundle1, true)
                }

            }
        }
    }

    override fun getResources(): Resources? {
        return DisplayUtils.getFontNoScaleResource(this, super.getResources())
    }
}
