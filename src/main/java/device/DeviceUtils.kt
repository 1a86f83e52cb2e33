package device

import android.content.Context
import android.content.res.Configuration
import android.view.View

/**
 * Questions about the device's screen and display mode, and the per-view display switches.
 */
object DeviceUtils {
    private const val PAD_MIN_WIDTH_DP = 600

    @JvmStatic
    fun isNightMode(context: Context?): Boolean {
        val mode = context?.resources?.configuration?.uiMode ?: return false
        return mode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    @JvmStatic
    fun isDarkMode(context: Context?): Boolean = isNightMode(context)

    /** A screen at least 600dp wide on its short side. */
    @JvmStatic
    fun isPad(context: Context?): Boolean =
        (context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= PAD_MIN_WIDTH_DP

    @JvmStatic
    fun isTablet(context: Context?): Boolean = isPad(context)

    /** Whether the large-screen layouts apply to this device. */
    @JvmStatic
    fun isSupported(context: Context?): Boolean = isPad(context)

    /** Turns a toolbar's title views half round the Y axis when [rotated], else back to none. */
    @JvmStatic
    fun setTitleRotatedY(toolbar: android.view.ViewGroup?, rotated: Boolean) {
        toolbar ?: return
        for (i in 0 until toolbar.childCount) {
            (toolbar.getChildAt(i) as? android.widget.TextView)?.rotationY = if (rotated) 180f else 0f
        }
    }

    @JvmStatic
    fun isLandscape(context: Context?): Boolean =
        context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Icons are shown dimmed on a dark display. */
    @JvmStatic
    fun shouldDimIcon(context: Context?): Boolean = isNightMode(context)

    @JvmStatic
    fun setForceDarkAllowed(view: View, allowed: Boolean) {
        view.isForceDarkAllowed = allowed
    }

    @JvmStatic
    fun setForceDark(view: View, forceDark: Boolean) {
        view.isForceDarkAllowed = forceDark
    }

    @JvmStatic
    fun setAnimationEnabled(view: View, enabled: Boolean) {
        if (!enabled) {
            view.clearAnimation()
        }
    }
}
