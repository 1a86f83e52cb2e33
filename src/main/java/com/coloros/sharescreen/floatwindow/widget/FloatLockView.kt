/*
 * Sizes a RelativeLayout to the shape of a screen preview. It keeps a preview width and height,
 * which start as the device's real screen size, and onMeasure turns them into exact size specs for
 * the layout. setPreviewSize updates the shape and asks for a new layout only when a value
 * actually differs. The preview size is saved with the instance state by wrapping the parent state
 * in a Bundle.
 */
package com.coloros.sharescreen.floatwindow.widget

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.sharestate.CurrentState
import com.coloros.sharescreen.common.utils.ScreenSizeUtils
import com.coloros.sharescreen.floatwindow.FloatWindowApplication

class FloatLockView(context: Context, attributeSet: AttributeSet): RelativeLayout(context, attributeSet) {

    /**
     * These values are used only as a ratio in onMeasure; -1 is replaced in init and comes back
     * only if a restored Bundle lacks the keys.
     */
    private var previewWidth = -1
    private var previewHeight = -1

    init {
        val size = ScreenSizeUtils.getRealScreenSize(context)
        previewWidth = size.x
        previewHeight = size.y
    }

    /**
     * Both values are compared first, so an unchanged size causes no relayout, and one
     * requestLayout covers a change to either value.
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
        if (visibility == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
            var autoSizeViewWidth: Int;
            var autoSizeViewHeight: Int;
            if (widthMode == MeasureSpec.EXACTLY) {
                // 如果width是MATCH_PARENT, 则只用根据设置的宽度宽度重新计算下height
                autoSizeViewWidth = viewWidth
                // Multiplying before dividing keeps integer precision: an exact width of 1080 with
                // a 1080x2400 preview gives a height of 2400.
                autoSizeViewHeight = viewWidth * previewHeight / previewWidth
            } else {
                // Without an exact width, the view picks its own size. If the other side's
                // resolution is known, it uses 0.225 of that resolution on both axes. Otherwise it
                // uses 0.225 of this screen's width and takes the height from the preview ratio: a
                // width of 1080 gives 243, and a 1080x2400 preview then gives 540.
                if (!CurrentState.otherSideResolution.isBlank()) {
                    val otherSidePoint =
                        ScreenSizeUtils.getScreenSize(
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
            // 核心：此方法的这两个参数是measured width和height(View的大小根据这两个值决定)，因
            // 此要计算可用空间以及制定模式，否则view是无法知道该如何摆放的
            val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(autoSizeViewWidth, MeasureSpec.EXACTLY)
            val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(autoSizeViewHeight, MeasureSpec.EXACTLY)
            // Both specs are EXACTLY, so the layout takes the computed size whatever the parent
            // offered, and it measures its children inside that size.
            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
        }
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        val isBundle = parcelable is Bundle
        // A state that is not a Bundle goes to the parent unchanged, and the preview size is left
        // as it is.
        var superState = if (isBundle) (parcelable as Bundle).getParcelable<Parcelable>(KEY_SUPER_DATA) else parcelable
        if (isBundle) {
            previewWidth = (parcelable as Bundle).getInt(KEY_PREVIEW_WIDTH, -1)
            previewHeight = parcelable.getInt(KEY_PREVIEW_HEIGHT, -1)
        }
        super.onRestoreInstanceState(superState)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val bundle = Bundle()
        // The parent's state is nested under its own key so onRestoreInstanceState can unwrap it
        // before calling super.
        bundle.putParcelable(KEY_SUPER_DATA, superState)
        bundle.putInt(KEY_PREVIEW_WIDTH, previewWidth)
        bundle.putInt(KEY_PREVIEW_HEIGHT, previewHeight)
        return bundle
    }

    companion object {
        private const val KEY_SUPER_DATA = "super_data"
        private const val KEY_PREVIEW_WIDTH = "preview_width"
        private const val KEY_PREVIEW_HEIGHT = "preview_height"
    }
}
