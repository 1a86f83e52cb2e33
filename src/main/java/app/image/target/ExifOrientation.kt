/*
 * Maps rotation degrees to an ExifInterface orientation constant; only exactly 90, 180 and 270
 * rotate, and any other value, such as -90 or 450, gives ORIENTATION_NORMAL.
 */
package app.image.target

import android.media.ExifInterface

/**
 * 将旋转角度转换为EXIF方向值
 */
fun Int.toExifOrientation(): Int = exifOrientationFromDegrees(this)

private fun exifOrientationFromDegrees(degrees: Int): Int = when (degrees) {
    90 -> ExifInterface.ORIENTATION_ROTATE_90
    180 -> ExifInterface.ORIENTATION_ROTATE_180
    270 -> ExifInterface.ORIENTATION_ROTATE_270
    else -> ExifInterface.ORIENTATION_NORMAL
}
