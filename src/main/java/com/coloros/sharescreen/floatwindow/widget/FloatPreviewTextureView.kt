/*
 * Sizes an AssistanceTextureViewRender subclass so it keeps the shape of a preview. The preview
 * width and height start as the device's real screen size. Callers can read them, but they change
 * only through setPreviewSize, which logs each call and asks for a relayout when a value differs.
 * An aspect ratio is recomputed alongside them in init, setPreviewSize and restore. Instance state
 * wraps the parent state in a Bundle together with the preview size.
 */
package com.coloros.sharescreen.floatwindow.widget

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import app.sharestate.CurrentState
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ScreenSizeUtils
import com.coloros.sharescreen.floatwindow.FloatWindowApplication
import com.oplus.ortc.remoteassistance.ui.AssistanceTextureViewRender

class FloatPreviewTextureView(context: Context, attributeSet: AttributeSet): AssistanceTextureViewRender(context, attributeSet) {

    /**
     * Public read, private write, so setPreviewSize and state restore are the only ways to change
     * these values after init.
     */
    var previewWidth = -1
        private set
    var previewHeight = -1
        private set
    private var aspectRatio = 1F

    init {
        val point = ScreenSizeUtils.getRealScreenSize(context)
        previewWidth = point.x
        previewHeight = point.y
        // Uses float division: a 1080x2400 screen gives 0.45.
        aspectRatio = previewWidth.toFloat() / previewHeight
        // Passes false to setOpaque so the view is not treated as fully opaque.
        setOpaque(false)
    }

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
        // The log comes before the changed check, so unchanged calls are recorded too.
        LogUtils.logDebug(TAG, "setPreviewSize $width $height $changed")
        if (changed) {
            aspectRatio = previewWidth.toFloat() / previewHeight
            requestLayout()
        }
    }

    /**
     * There is no GONE branch and no super.onMeasure call here. The height spec is ignored, and
     * the computed pair becomes the measured size even if it is larger than the parent offered.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        var autoSizeViewWidth: Int
        val autoSizeViewHeight: Int;
        if (widthMode == MeasureSpec.EXACTLY) {
            // 1. 如果width是MATCH_PARENT, 则只用根据设置的宽度宽度重新计算下height
            autoSizeViewWidth = viewWidth
            // Multiplying before dividing keeps integer precision: 720 with a 1080x2400 preview
            // gives 720*2400/1080 = 1600.
            autoSizeViewHeight = viewWidth * previewHeight / previewWidth
        } else {
            // When the other side's resolution is set, both axes use 0.225 of it, so 1080x2400
            // gives 243x540. Otherwise the width is 0.225 of this screen's width, and the height
            // follows the preview ratio.
            if (!CurrentState.otherSideResolution.isBlank()) {
                val otherSidePoint = ScreenSizeUtils.getScreenSize(
                    FloatWindowApplication.appContext,
                    CurrentState.otherSideResolution
                )
                autoSizeViewWidth = (otherSidePoint.x * 0.225F).toInt()
                autoSizeViewHeight = (otherSidePoint.y * 0.225F).toInt()
            } else {
                val realScreenSize = ScreenSizeUtils.getRealScreenSize(context)
                autoSizeViewWidth = (realScreenSize.x * 0.225F).toInt()
                autoSizeViewHeight = autoSizeViewWidth * previewHeight / previewWidth
            }
        }
        // 核心：此方法的这两个参数是measured width和height(View的大小根据这两个值决定)
        this.setMeasuredDimension(autoSizeViewWidth, autoSizeViewHeight)
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        val isBundle = parcelable is Bundle
        var superState = if (isBundle) (parcelable as Bundle).getParcelable<Parcelable>(KEY_SUPER_DATA) else parcelable
        if (isBundle) {
            previewWidth = (parcelable as Bundle).getInt(KEY_PREVIEW_WIDTH, -1)
            previewHeight = parcelable.getInt(KEY_PREVIEW_HEIGHT, -1)
            // Recomputed from the restored values so the ratio matches them; missing keys leave
            // both values at -1.
            aspectRatio = previewWidth.toFloat() / previewHeight
        }
        LogUtils.logDebug(TAG, "restore state, previewWidth:$previewWidth, previewHeight:$previewHeight")
        super.onRestoreInstanceState(superState)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val bundle = Bundle()
        // The parent state sits under its own key so restore can unwrap it before calling super.
        bundle.putParcelable(KEY_SUPER_DATA, superState)
        bundle.putInt(KEY_PREVIEW_WIDTH, previewWidth)
        bundle.putInt(KEY_PREVIEW_HEIGHT, previewHeight)
        LogUtils.logDebug(TAG, "save state, previewWidth:$previewWidth, previewHeight:$previewHeight")
        return bundle
    }

    companion object {
        private const val TAG = "FloatPreviewTextureView"
        private const val KEY_SUPER_DATA = "super_data"
        private const val KEY_PREVIEW_WIDTH = "preview_width"
        private const val KEY_PREVIEW_HEIGHT = "preview_height"
    }
}
