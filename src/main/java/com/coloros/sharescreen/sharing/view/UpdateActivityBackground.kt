/*
 * Sets the preview root view's background to the given bitmap tinted with the preview background
 * color, or to that plain color when the bitmap is null.
 */
package com.coloros.sharescreen.sharing.view

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.sharing.widget.PreviewRootView
import res.ColorRes
import res.ViewIds

private const val TAG = "PreviewActivity"

/**
 * 更新PreviewActivity的背景,用传入的background图片(如果有),否则用纯色背景
 */
internal fun PreviewActivity.applyGaussBackground(gaussBitmap: Bitmap?) {
    // The !! throws a NullPointerException if root_view is missing from the layout.
    val parentView: PreviewRootView = findViewById(ViewIds.root_view)!!
    if (gaussBitmap != null) {
        val bitmapDrawable = BitmapDrawable(resources, gaussBitmap)
        bitmapDrawable.colorFilter =
            PorterDuffColorFilter(getColor(ColorRes.preview_background_color), PorterDuff.Mode.SRC_ATOP)
        parentView.background = bitmapDrawable
    } else {
        parentView.background = ColorDrawable(getColor(ColorRes.preview_background_color))
    }
    LogUtils.logInfo(TAG, "end set gauss bitmap")
}
