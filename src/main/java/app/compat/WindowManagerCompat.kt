/*
 * Wraps window and display queries so callers get a screen size, a rotation-aware resolution
 * string, a freeform focus check, an overlay window type and an add-view call that adapt to the
 * device. On Android 11 or later the full size comes from the compact-window manager singleton,
 * with the display utility used on older versions or after any error. The overlay types and the
 * add-view path branch on the stock-brand flag that BrandManager computes once.
 */
package app.compat

import android.content.Context
import android.graphics.Point
import android.view.Surface
import android.view.View
import android.view.WindowManager
import app.sysversion.AndroidVersion
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ScreenSizeUtils
import com.oplus.compactwindow.OplusCompactWindowManager
import com.oplus.compat.view.WindowManagerNative
import overlay.compat.OverlayCompat

object WindowManagerCompat {
    // BEGIN_INCLUDE(getres)

    private fun getRotatedResolution(context: Context): String {
        val resolution = ScreenSizeUtils.getRealScreenSize(context)

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val orientation = windowManager.defaultDisplay.rotation

        // Rotations 0 and 180 keep x first, and any other rotation swaps the axes, so a point of
        // 1080 by 2400 at rotation 90 becomes "2400_1080".
        return if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
            "${resolution.x}_${resolution.y}"
        } else {
            "${resolution.y}_${resolution.x}"
        }
    }

    fun getFullScreenResolution(context: Context): Point {
        try {
            if (AndroidVersion.isAtLeastAndroid11()) {
                return OplusCompactWindowManager.getInstance().realSize
            } else {
                return ScreenSizeUtils.getRealScreenSize(context)
            }
        } catch (t: Throwable) {
            LogUtils.logDebug("WindowManagerCompat", "getFullScreenResolution error $t")
            return ScreenSizeUtils.getRealScreenSize(context)
        }
    }

    fun getFullScreenResolutionString(context: Context): String {
        try {
            val resolution = getFullScreenResolution(context)

            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val orientation = windowManager.defaultDisplay.rotation

            return if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
                "${resolution.x}_${resolution.y}"
            } else {
                "${resolution.y}_${resolution.x}"
            }
        } catch (t: Throwable) {
            LogUtils.logDebug("WindowManagerCompat",  "getFullScreenResolution error $t")
            // Any failure, including one from the rotation query, falls back to the display
            // utility's size formatted by the same rotation rule; an error there is not caught.
            return getRotatedResolution(context)
        }
    }

    fun isFreeformFocused(): Boolean {
        try {
            val oplusCompactWindowManager = OplusCompactWindowManager.getInstance()
            val focusMode = oplusCompactWindowManager.focusMode
            LogUtils.logDebug("WindowManagerCompat", "focusMode:$focusMode")
            // Only this one focus mode value counts as freeform focused; any other value or a
            // thrown error gives false.
            if (focusMode == 4) {
                return true
            }
        } catch (e: Throwable) {
            LogUtils.logWarning("WindowManagerCompat",
                "cannot get focus mode: ${e.message}")
        }
        return false
    }

    fun getAppOverlayType(): Int {
        return if (BrandManager.isInStockBrand()) {
            2008
        } else {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }
    }

    fun getOverlayType(): Int {
        return if (BrandManager.isInStockBrand()) {
            2015
        } else {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }
    }

    fun getWindowManager(context: Context): WindowManager {
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun addViewCompat(context: Context, view: View?, lp: WindowManager.LayoutParams) {
        if (view != null) {
            // Stock-brand devices add the window through the native wrapper without the overlay
            // check; others add it only when the overlay check passes, and otherwise the view is
            // dropped without any log.
            if (BrandManager.isInStockBrand()) {
                WindowManagerNative.addView(context, view, lp)
            } else if (OverlayCompat.isWindowOverlayOpen2(context)) {
                getWindowManager(context).addView(view, lp)
            }
        }
    }
    // END_INCLUDE(getres)
}
