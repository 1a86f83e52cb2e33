/*
 * Glide bitmap target that stamps its ImageView with tagValue under tagKey when it is built, then
 * shows a loaded bitmap only while the view still holds that value, so a later target on the same
 * view wins over a stale load.
 */
package app.image.target

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.IdRes
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * 可通过Tag做比较的ImageView Target
 */
class TagBitmapImageViewTarget(
    view: ImageView,
    @IdRes private var tagKey: Int?,
    private var tagValue: Any?,
) : BitmapImageViewTarget(view) {

    init {
        tagKey?.let {
            view.setTag(it, tagValue) // 保存最新的tag
        }
    }

    override fun setResource(bitmap: Bitmap?) {
        tagKey?.let {
            if (view.getTag(it) == tagValue) { // 若Tag不一致，说明加载链接已经过期，不需要再展示了
                super.setResource(bitmap) // 父类实现，设置ImageView的Bitmap属性
            }
        } ?: super.setResource(bitmap)
    }
}
