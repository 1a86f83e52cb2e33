/*
 * A FrameLayout with no drawing or layout logic of its own; it only logs visibility changes after
 * the base handling.
 */
package com.coloros.melrelio.qrcode

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.coloros.melrelio.common.log.AppLog

/**
 * JvmOverloads generates the (Context) and (Context, AttributeSet) constructors, which covers
 * creation from code and from XML inflation; defStyleAttr is always 0.
 */
class ZxingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : FrameLayout(context, attrs, 0) {

    override fun onVisibilityChanged(view: View, visibility: Int) {
        super.onVisibilityChanged(view, visibility)
        AppLog.d(TAG, "onVisibilityChanged() vis = $visibility")
    }

    companion object {
        private const val TAG = "ZxingView"
    }

}
