/*
 * Rescales a TextView's text by the device font scale and a caller-given level, passing the view's
 * current pixel size through TextScaleUtils.
 */
package com.coloros.melrelio.common.utils

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.widget.TextView
import com.coloros.melrelio.common.log.AppLog
import textscale.TextScaleUtils

object FontScaleUtils {
    @JvmStatic
    fun setTextSizeByScale(context: Context, tv: TextView, level: Int) {
        val configuration = Configuration()
        try {
            configuration.updateFrom(context.resources.configuration)
            val fontScale = configuration.fontScale
            // The scaled size is truncated to whole pixels before being set in px units; any
            // Throwable is logged instead of propagating.
            tv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                TextScaleUtils.getScaledSize(tv.textSize, fontScale, level).toInt()
                    .toFloat()
            )
        } catch (th: Throwable) {
            AppLog.e("FontScaleUtils", "setTextViewGLevel() Exception: $th")
        }
    }
}
