package com.coloros.familyguard.common.utils

import android.content.Context
import android.content.res.Configuration

object OrientationUtils {
    /** The current orientation (Configuration.ORIENTATION_*). */
    @JvmStatic
    fun getOrientation(context: Context): Int = context.resources.configuration.orientation

    /** 1 for a portrait orientation, 0 for any other. */
    @JvmStatic
    fun checkOrientation(orientation: Int): Int = if (orientation == Configuration.ORIENTATION_PORTRAIT) 1 else 0
}
