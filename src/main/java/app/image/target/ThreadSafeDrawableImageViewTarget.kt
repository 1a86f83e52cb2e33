/*
 * Glide drawable target that stamps its ImageView with tagValue under tagKey on construction and
 * sets a loaded drawable only while the view still carries that value. Every setResource call is
 * logged. The nested RotateTransformation turns its degrees into an EXIF constant through
 * toExifOrientation and rotates the bitmap with TransformationUtils.rotateImageExif; its disk
 * cache key and its equality both depend on degrees.
 */
package app.image.target

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.IdRes
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.coloros.melrelio.common.log.AppLog
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 可通过Tag做比较的ImageView Target
 */
class ThreadSafeDrawableImageViewTarget(
    view: ImageView,
    @IdRes private var tagKey: Int?,
    private var tagValue: Any?,
) : DrawableImageViewTarget(view) {

    init {
        tagKey?.let {
            view.setTag(it, tagValue) // 保存最新的tag
        }
    }

    override fun setResource(drawable: Drawable?) {
        // The log runs before the tag check, so skipped stale loads are logged too; the last field
        // reads the tag currently on the view, not this target's tagValue.
        AppLog.d("ThreadSafeImageViewTarget", "start setResource, view = ${getView()} target = ${view.width} * ${view.height} tag = ${tagKey?.let { view.getTag(it) }}")
        // A null tagKey skips the check and always delegates to super; otherwise let yields Unit,
        // so the elvis branch never also runs.
        tagKey?.let {
            if (view.getTag(it) == tagValue) { // 若Tag不一致，说明加载链接已经过期，不需要再展示了
                super.setResource(drawable) // 父类实现，设置ImageView的Drawable
            }
        } ?: super.setResource(drawable)
    }

    override fun toString(): String {
        return super.toString()
    }

    companion object

    /**
     * 按EXIF方向旋转图片的转换
     */
    class RotateTransformation(private var degrees: Int) : BitmapTransformation() {

        /**
         * Package name plus the class name; these bytes are written first into every cache key.
         */
        private val transformationId: String = RotateTransformation::class.java.`package`.name + ".RotateTransformation"
        private val idBytes: ByteArray = transformationId.toByteArray()

        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int,
        ): Bitmap {
            // Despite its name this holds the EXIF constant, not degrees; e.g. 90 becomes
            // ORIENTATION_ROTATE_90 and 45 becomes ORIENTATION_NORMAL.
            val exifOrientationDegrees = degrees.toExifOrientation().also {
                AppLog.d("RotateTransformation", "exifOrientationDegrees:$it")
            }
            val result: Bitmap = TransformationUtils.rotateImageExif(pool, toTransform, exifOrientationDegrees)
            return result
        }

        /**
         * The class id bytes and the degrees go into the disk cache key.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(idBytes)
            // Degrees go in as 4 big-endian bytes, so 90 adds 00 00 00 5A and transforms with
            // different angles get different cache keys.
            messageDigest.update(ByteBuffer.allocate(4).putInt(degrees).array())
            AppLog.d("RotateTransformation", "classPackageName:$transformationId")
        }

        /**
         * Only another RotateTransformation with the same degrees is equal.
         */
        override fun equals(other: Any?): Boolean {
            if (other is RotateTransformation) {
                return degrees == other.degrees
            }
            return false
        }

        /**
         * Every instance gives the same hash because degrees is ignored; this still agrees with
         * equals, since equal objects share it.
         */
        override fun hashCode(): Int {
            return transformationId.hashCode()
        }

        companion object
    }
}
