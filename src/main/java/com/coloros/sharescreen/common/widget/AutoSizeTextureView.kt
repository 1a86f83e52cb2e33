/*
 * Texture view that sizes itself to a preview's aspect ratio. The preview size starts as the
 * sorted screen size and can be replaced with setPreviewSize. onMeasure scales it by a factor from
 * ScreenSizeUtils.getScaleFactor, computed against the size the parent offers. The preview size
 * survives saving and restoring instance state because the parent's state is wrapped in a Bundle
 * with it. The surface texture callbacks pass through to the parent and only add logging.
 */
package com.coloros.sharescreen.common.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ScreenSizeUtils
import com.oplus.ortc.remoteassistance.ui.AssistanceTextureViewRender

/**
 * TextureView with auto size to respect the content aspect ratio i.e. video.
 */
class AutoSizeTextureView : AssistanceTextureViewRender {

    constructor(context: Context) : super(context) {
        initPreviewSize()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initPreviewSize()
    }

    /**
     * Property initializers run before each secondary constructor body, so initPreviewSize always
     * sees INVALID_PREVIEW_SIZE and replaces it with the screen size.
     */
    private var previewWidth = INVALID_PREVIEW_SIZE

    private var previewHeight = INVALID_PREVIEW_SIZE

    private fun initPreviewSize() {
        if (previewWidth == INVALID_PREVIEW_SIZE || previewHeight == INVALID_PREVIEW_SIZE) {
            val screenSize = ScreenSizeUtils.getSortedScreenSize(context)
            previewWidth = screenSize.x
            previewHeight = screenSize.y
        }
        // Marks the view non-opaque so whatever lies behind it shows through transparent parts of
        // the texture.
        isOpaque = false
    }

    /**
     * A layout is requested only when a dimension actually changes, so repeating the current size
     * costs nothing.
     */
    fun setPreviewSize(width: Int, height: Int) {
        var changed = false
        if (width != previewWidth) {
            previewWidth = width
            changed = true
        }
        if (height != previewHeight) {
            previewHeight = height
            changed = true
        }
        if (changed) {
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the sizes are read; the measure spec modes are not consulted.
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val scaleFactor: Float = ScreenSizeUtils.getScaleFactor(
            previewWidth.toFloat(),
            previewHeight.toFloat(), widthSpecSize.toFloat(), heightSpecSize.toFloat()
        )
        // Example: a 1080x2400 preview with a scale factor of 0.5 measures as 540x1200, keeping
        // the preview's aspect ratio.
        setMeasuredDimension(
            (previewWidth * scaleFactor).toInt(),
            (previewHeight * scaleFactor).toInt()
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var superState = state
        // A state that is not a Bundle goes to super unchanged and leaves the preview size as it
        // is.
        if (state is Bundle) {
            superState = state.getParcelable(SUPER_DATA)
        }
        if (state is Bundle) {
            // Missing keys restore INVALID_PREVIEW_SIZE, and initPreviewSize does not run again to
            // replace it.
            previewWidth = state.getInt(KEY_PREVIEW_WIDTH, INVALID_PREVIEW_SIZE)
            previewHeight = state.getInt(KEY_PREVIEW_HEIGHT, INVALID_PREVIEW_SIZE)
        }
        LogUtils.d(
            TAG,
            "restore state, previewWidth:$previewWidth, previewHeight:$previewHeight"
        )
        // The parent must get back its own unwrapped state, not the Bundle created in
        // onSaveInstanceState.
        super.onRestoreInstanceState(superState)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = Bundle()
        // The parent's state is stored under SUPER_DATA so onRestoreInstanceState can unwrap it
        // before calling super.
        state.putParcelable(SUPER_DATA, superState)
        state.putInt(KEY_PREVIEW_WIDTH, previewWidth)
        state.putInt(KEY_PREVIEW_HEIGHT, previewHeight)
        LogUtils.d(
            TAG, "save state, previewWidth:$previewWidth, "
                    + "previewHeight:$previewHeight"
        )
        return state
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        super.onSurfaceTextureAvailable(surface, width, height)
        LogUtils.v(TAG, "onSurfaceTextureAvailable() p0=$surface, $width, $height")
        LogUtils.v(TAG, "onSurfaceTextureAvailable() surfaceTexture=$surfaceTexture")
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        LogUtils.v(TAG, "onSurfaceTextureDestroyed() p0=$surface")
        return super.onSurfaceTextureDestroyed(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        super.onSurfaceTextureSizeChanged(surface, width, height)
        LogUtils.v(TAG, "onSurfaceTextureSizeChanged() p0=$surface, $width, $height")
    }

    /**
     * Passes straight through to the parent with no added behavior.
     */
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        super.onSurfaceTextureUpdated(surface)
    }

    companion object {
        private const val TAG = "AutoSizeTextureView"

        /**
         * Bundle key to store super data.
         */
        private const val SUPER_DATA =
            "super_data"

        /**
         * Bundle key to store preview width.
         */
        private const val KEY_PREVIEW_WIDTH =
            "preview_width"

        /**
         * Bundle key to store preview height.
         */
        private const val KEY_PREVIEW_HEIGHT =
            "preview_height"

        /**
         * Initial invalid preview size.
         */
        private const val INVALID_PREVIEW_SIZE = -1

    }
}
