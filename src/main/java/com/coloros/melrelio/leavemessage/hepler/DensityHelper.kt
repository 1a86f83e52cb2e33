/*
 * Converts a dimension resource to dp, then scales it by a multiplier picked from the screen's
 * short-side pixel count. Sizes therefore follow the resolution class rather than the device
 * density.
 */
package com.coloros.melrelio.leavemessage.hepler

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.annotation.DimenRes
import com.coloros.melrelio.common.base.BaseApplication

/**
 * Scales dimension resources by a density chosen from the display's resolution class (720P, 1080P, 2K).
 */
object DensityHelper {

    private fun getDpiSize(context: Context): String {
        // The lazy delegate is local, so the display lookup reruns on every call.
        val value by lazy {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val dm = DisplayMetrics()
            display.getRealMetrics(dm)
            var w = dm.widthPixels
            // In landscape the height is the short side, so the bucket stays the same after
            // rotation.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                w = dm.heightPixels
            }
            // Widths above 1440 fall back to 1080P, the same as the default scale.
            when (w) {
                in 0..720 -> "720P"
                in 721..1080 -> "1080P"
                in 1081..1440 -> "2K"
                else -> "1080P"
            }
        }
        return value
    }

    fun toScaledDp(@DimenRes resId: Int): Int {
        val resource = BaseApplication.appContext.resources
        // Example: a 16dp resource on a density-2.75 screen gives 44 px / 2.75 = 16. Multiplied by
        // 3.0 for 1080P this is 48; toInt truncates any fraction.
        return (resource.getDimension(resId) / resource.displayMetrics.density * getDensityScale()).toInt()
    }

    private fun getDensityScale(): Float {
        return when (getDpiSize(BaseApplication.appContext)) {
            "720P" -> 2.0f
            "1080P" -> 3.0f
            "2K" -> 4.0f
            else -> 3.0f
        }
    }
}
