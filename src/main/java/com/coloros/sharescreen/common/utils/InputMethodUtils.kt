/*
 * Shows or hides the soft keyboard for a given view through the InputMethodManager taken from the
 * application context. Each method returns whatever the manager reports, or false when the service
 * cannot be obtained as an InputMethodManager.
 */
package com.coloros.sharescreen.common.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.coloros.sharescreen.common.base.BaseApplication

object InputMethodUtils {
    /** 隐藏软键盘*/
    fun hideSoftInput(ownerView: View): Boolean {
        (getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.let {
                    return it.hideSoftInputFromWindow(ownerView.windowToken, 0)
                }
        return false
    }

    /** 显示软键盘*/
    fun showSoftInput(ownerView: View): Boolean {
        (getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.let {
                    // Flag 0 passes neither SHOW_IMPLICIT nor SHOW_FORCED.
                    return it.showSoftInput(ownerView, 0)
                }
        return false
    }
    private fun getContext(): Context {
        return BaseApplication.getAppContext()
    }
}
