package dimen

import com.coloros.melrelio.common.base.BaseApplication

/**
 * 根据手机的分辨率从 dp(px) 的单位 转成为 px
 */
fun dpToPx(dp: Int): Int {
    val scale = BaseApplication.appContext.resources.displayMetrics.density
    // Truncates toward zero. Example: 10 dp at density 2.75 is 27.5, giving 27 px.
    return (dp * scale).toInt()
}
