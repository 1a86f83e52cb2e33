/*
 * Builds a blurred wallpaper bitmap on the caller's coroutine dispatcher, then applies it as the
 * preview activity's background on the main thread.
 */
package com.coloros.sharescreen.sharing.view

import android.graphics.Bitmap
import com.coloros.sharescreen.common.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import wallpaper.WallpaperBitmapLoader

suspend fun updateActivityBackground(activity: PreviewActivity) {
    LogUtils.logWarning("PreviewActivity", "start set gauss bitmap")
    val bitmap = Ref.ObjectRef<Bitmap>().apply {
        element = WallpaperBitmapLoader.blurWallpaper(activity, 15)
    }
    // Views may only be touched on the main thread.
    withContext(Dispatchers.Main) {
        activity.applyGaussBackground(bitmap.element)
    }
}
