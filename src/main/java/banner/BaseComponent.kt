/*
 * Provides shared visibility helpers and image loading for banner components built on
 * ViewComponent. loadImage fetches a URL with Glide at its source size into an ImageView, and the
 * outcome drives the whole component: a failure hides the view and calls the presenter's onCancel,
 * a success shows it and calls onSuccess. The listener must be assigned before a load, as
 * BannerView does in initView, for those callbacks to reach the presenter.
 */
package banner

import log.AppLogger
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import component.ViewComponent

abstract class BaseComponent(context: Context) : ViewComponent<View> {
    abstract val context: Context
    var listener: CardPresenter? = null
    fun hide() {
        view.visibility = View.GONE
    }

    fun show() {
        view.visibility = View.VISIBLE
    }

    //加载图片
    fun loadImage(imageView: ImageView?, url: String?) {
        // Null view or empty URL returns without any request, callback or visibility change.
        if (imageView == null || url.isNullOrEmpty()) {
            return
        }
        //只下载不调整大小
        val options = RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        Glide.with(context.applicationContext).setDefaultRequestOptions(options).load(url)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: com.bumptech.glide.request.target.Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    hide()
                    AppLogger.error("BaseComponent", "img load failed:" + e?.toString())
                    listener?.onCancel()
                    // Returning false lets Glide still deliver the failure to the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: com.bumptech.glide.request.target.Target<Drawable?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    show()
                    AppLogger.debug("BaseComponent", "img load success")
                    listener?.onSuccess()
                    // Returning false lets Glide set the drawable into the ImageView.
                    return false
                }
            }).into(imageView)
    }
}
