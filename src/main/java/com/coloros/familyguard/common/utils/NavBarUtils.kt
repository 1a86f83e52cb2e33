package com.coloros.familyguard.common.utils

import android.content.Context

object NavBarUtils {
    /** The height of the system's navigation bar, or 0 where the system names none. */
    @JvmStatic
    fun getNavBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
