/*
 * Hands the bitmap to CommonImageLoader.makeCircleBitmap and returns its result.
 */
package app.calendar2

import android.graphics.Bitmap
import com.coloros.melrelio.common.loader.CommonImageLoader

object ImageProcessor {
    fun processBitmap(bitmap: Bitmap): Bitmap = CommonImageLoader.makeCircleBitmap(bitmap)
}
