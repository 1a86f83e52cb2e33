/*
 * Builds ActivityOptions extras for starting an activity through FlexibleWindowManager: a start
 * flag, a descendant flag and a position value that depends on layout direction.
 */
package com.coloros.melrelio.common.utils

import android.app.ActivityOptions
import android.os.Bundle
import com.oplus.flexiblewindow.FlexibleWindowManager

object FlexibleWindowUtils {
    private fun createExtraBundle(isDescendant: Boolean): Bundle = Bundle().apply {
        putBoolean("androidx.activity.StartFlexibleActivity", true)
        putBoolean("androidx.activity.FlexibleDescendant", isDescendant)
    }

    @JvmStatic
    fun makeFlexibleOptions(isDescendant: Boolean = false): Bundle {
        val basic = ActivityOptions.makeBasic()
        val extraBundle = createExtraBundle(isDescendant).apply {
            // Position is 1 when ConfigUtil2.isRtl() is true and 2 otherwise; the finished bundle
            // is whatever FlexibleWindowManager.setExtraBundle returns.
            putInt(
                "androidx.activity.FlexiblePosition",
                if (ConfigUtil2.isRtl()) {
                    1
                } else {
                    2
                }
            )
        }
        return FlexibleWindowManager.getInstance().setExtraBundle(basic, extraBundle)
    }

    @JvmStatic
    fun isTablet(): Boolean = OsUtils.isAboveOs132()
}
