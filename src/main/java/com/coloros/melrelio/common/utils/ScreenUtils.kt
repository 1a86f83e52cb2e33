package com.coloros.melrelio.common.utils

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import com.coloros.melrelio.common.log.AppLog

@Suppress("TooManyFunctions")
object ScreenUtils {
    /**
     * The screen height in pixels
     *
     * @param context The [Context] object.
     * @return the screen height
     */
    @JvmStatic
    fun getScreenHeight(context: Context?): Int {
        // A null context gives 0, as does a null context in getScreenWidth.
        val dm = context?.resources ?.displayMetrics
        val screenHeight = dm?.heightPixels?:0
        return screenHeight
    }

    /**
     * The screen width in pixels
     *
     * @param context The [Context] object.
     * @return the screen width
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int {
        val dm = context?.resources ?.displayMetrics
        val screenWidth = dm?.widthPixels?: 0
        return screenWidth
    }

    /**
     * 根据 StatusBar的高度变换Layout的高度
     */
    private fun applyStatusBarInsets(v: View, insets: WindowInsets): WindowInsets {
        // Ignoring visibility keeps the height at the status bar size even while the bar is
        // hidden.
        var statusBarHeight = insets.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars()).top
        AppLog.d("ScreenUtils", "setUnderStatusBarIgnoringVisibility : $statusBarHeight")
        val params: ViewGroup.LayoutParams = v.layoutParams
        params.height = statusBarHeight
        v.layoutParams = params
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    /**
     * dp转换成px
     *
     * @param context The [Context] object.
     */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int {
        // Rounds half up. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (dpToPxFloat(context, dp) + 0.5f).toInt()
    }

    /**
     * dp转换成px
     *
     * @param context The [Context] object.
     */
    @JvmStatic
    fun dpToPxFloat(context: Context?, dp: Float): Float {
        // A null context uses density 1, so dp and px are equal.
        val scale = context?.resources?.displayMetrics?.density ?: 1.0f
        return dp * scale
    }

    /**
     * px转换dp
     *
     * @param context The [Context] object.
     */
    @JvmStatic
    fun pxToDp(context: Context?, px: Float): Int {
        val scale = context?.resources?.displayMetrics?.density ?: 1.0f
        // Rounds half up the same way. For example, 28 px at density 2.75 gives 10.18 + 0.5, which
        // becomes 10.
        return (px / scale + 0.5f).toInt()
    }

    /**
     * 将View的高度设置为状态栏的高度
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.R)
    fun setUnderStatusBar(view: View) {
        // Replaces any listener already on the view, and resizes it each time insets are
        // dispatched.
        view.setOnApplyWindowInsetsListener { v, insets ->
            applyStatusBarInsets(v, insets)
        }
    }

}
