/*
 * Computes screen sizes in pixels, either from the default display's real metrics or from a
 * "width_height" string, and a fit-inside scale factor between two rectangles. getScreenSize
 * prefers the parsed string and falls back to the real display size when parsing yields null.
 */
package com.coloros.sharescreen.common.utils

import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenSizeUtils {
    /**
     * Get device real screen size which may include the navigation bar.
     */
    fun getRealScreenSize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screen = DisplayMetrics()
        val display = wm.defaultDisplay
        display.getRealMetrics(screen)
        return Point(screen.widthPixels, screen.heightPixels)
    }

    /**
     * Get device real screen size which may include the navigation bar.
     * The short side is width, and long side is height.
     */
    fun getSortedScreenSize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screen = DisplayMetrics()
        val display = wm.defaultDisplay
        display.getRealMetrics(screen)

        val w = screen.widthPixels
        val h = screen.heightPixels

        // For example, a landscape reading of 2400x1080 becomes Point(1080, 2400).
        val w1 = if (w < h) w else h
        val h1 = if (w < h) h else w

        return Point(w1, h1)
    }

    /**
     * param resolution format is width_height.
     * return [width, height]
     */
    fun getScreenSize(context: Context, resolution: String?): Point {
        var size = parseResolution(resolution)
        if (size == null) {
            LogUtils.warn("ScreenSizeUtils", "can not get screen size! resolution:$resolution")
            size = getRealScreenSize(context)
        }
        return size
    }

    fun parseResolution(resolution: String?): Point? {
        try {
            if (!TextUtils.isEmpty(resolution)) {
                // "1080_2400" gives Point(1080, 2400). A string that does not split into exactly
                // two parts returns null, and non-numeric parts throw, are logged, and also return
                // null.
                val wh = resolution!!.split("_")
                if (wh.size == 2) {
                    val w = wh[0].toInt()
                    val h = wh[1].toInt()
                    return Point(w, h)
                }
            }
        } catch (e: Exception) {
            LogUtils.warn("ScreenSizeUtils", "get screen size error! resolution:$resolution, exception:$e")
        }
        return null
    }

    /**
     * Returns the factor that fits a w1 by h1 rectangle inside w2 by h2 while keeping its aspect
     * ratio, or 1 when any side is not positive. Example: fitting 1920x1080 into 1080x2400 starts
     * at 2400/1080 ≈ 2.22. The first ratio, 1.78, exceeds the second, 0.45, so width limits the
     * fit and the result is 1080/1920 = 0.5625.
     */
    fun getScaleFactor(w1: Float, h1: Float, w2: Float, h2: Float): Float {
        if (w1 <= 0 || h1 <= 0 || w2 <= 0 || h2 <= 0) {
            return 1f
        }

        var scaleFactor = h2 / h1
        val aspectRatio1 = w1 / h1
        val aspectRatio2 = w2 / h2
        if (aspectRatio1 > aspectRatio2) {
            scaleFactor = w2 / w1
        }

        return scaleFactor
    }
}
