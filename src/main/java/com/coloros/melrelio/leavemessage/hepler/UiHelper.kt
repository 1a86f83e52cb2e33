/*
 * Shows a toast from a string resource via CancelPrevToast. When no context is given, it logs and
 * skips the call.
 */
package com.coloros.melrelio.leavemessage.hepler

import android.content.Context
import androidx.annotation.StringRes
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CancelPrevToast

object UiHelper {
    private val TAG = "UiHelper"
    fun showToast(context: Context?, @StringRes resId: Int) {
        if (context == null) {
            AppLog.d(TAG, "[G]statics: showToast ctx == null")
            return
        }
        CancelPrevToast.showToastRes(context, resId)
    }
}
