/*
 * Resolves one color attribute from the context's theme, falling back to the given default; the
 * value is read before the TypedArray is recycled.
 */
package com.coloros.melrelio.common.utils

import android.content.Context

object ThemeUtils {

    /**
     * 读取当前主题下面的指定颜色
     */
    @JvmStatic
    fun getThemeColor(context: Context, attr: Int, default: Int): Int {
        val attrs = intArrayOf(attr)
        val typedArray = context.theme.obtainStyledAttributes(attrs)
        val integer = typedArray.getColor(0, default)
        typedArray.recycle()
        return integer
    }
}
