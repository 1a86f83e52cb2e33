/*
 * Applies the custom enter and exit animations to the next activity transition, and does nothing
 * when the context is not an Activity.
 */
package com.coloros.familyguard.common.utils

import android.app.Activity
import android.content.Context
import res.AnimRes

/**
 * 转场动画工具类
 *
 */
object TransitionUtils {


    @JvmStatic
    fun applyActivityTransition(context: Context) {
        if (context is Activity) {
            context.overridePendingTransition(AnimRes.transition_custom_enter, AnimRes.transition_custom_exit)
        }
    }
}
