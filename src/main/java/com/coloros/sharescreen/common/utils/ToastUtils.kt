/*
 * Shows short or long toasts from a resource id or from text, logging and skipping the call when
 * the context is null.
 */
package com.coloros.sharescreen.common.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showShortToast(context: Context?, resId: Int) {
        if (context == null) {
            LogUtils.warn("ToastUtils", "context is null")
            return
        }
        // -1 is treated as no resource, so nothing is shown. The application context is used so
        // the toast does not keep a reference to an activity.
        if (resId != -1) {
            Toast.makeText(context.applicationContext, resId, Toast.LENGTH_SHORT).show()
        }
    }

    fun showLongToast(context: Context?, resId: Int) {
        if (context == null) {
            LogUtils.warn("ToastUtils", "context is null")
            return
        }
        if (resId != -1) {
            Toast.makeText(context.applicationContext, resId, Toast.LENGTH_LONG).show()
        }
    }

    fun showToast(context: Context?, text: CharSequence) {
        if (context == null) {
            LogUtils.warn("ToastUtils", "context is null")
            return
        }
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
    }
}
