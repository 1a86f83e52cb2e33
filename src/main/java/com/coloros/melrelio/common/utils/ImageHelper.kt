/*
 * Sizes or hides an image view from its root view's current width and height. The full and 60%
 * sizes are computed once from dimension resources at construction, while the thresholds are read
 * again on each updateImageSize call; before layout the root reports 0 for both dimensions.
 */
package com.coloros.melrelio.common.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.coloros.melrelio.common.log.AppLog
import res.DimenIds

class ImageHelper(private val activity: Activity) {

    /** [DimenIds.imageWidth] */
    private val normalWidth: Int = activity.resources.getDimensionPixelSize(DimenIds.imageWidth)

    /** [DimenIds.imageHeight] */
    private val normalHeight: Int = activity.resources.getDimensionPixelSize(DimenIds.imageHeight)

    /**
     * 60% of the normal size, truncated, e.g. 200x150 px becomes 120x90.
     */
    private val mediumWidth = (normalWidth * 0.6f).toInt()
    private val mediumHeight = (normalHeight * 0.6f).toInt()

    /**
     * 根据当前的窗口大小动态调整图片控件的大小
     */
    fun updateImageSize(root: View, image: View) {
        // 判断根布局是否小于常规尺寸
        val isMedium = isMediumSize(root)
        // 判断根布局是否达到小尺寸
        val isSmall = if (isMedium) isSmallSize(root) else false
        AppLog.d(TAG, "calculate: isSmallSize: $isSmall, isMediumSize: $isMedium")

        // Small is only tested once the root is medium, so the image is hidden when the root is
        // medium with height at or below the small threshold, shown at 60% when it is medium only,
        // and at full size otherwise.
        if (isSmall) {
            // 如果小于一定尺寸，可能是小屏模式，则隐藏显示
            image.visibility = View.GONE
        } else if (isMedium) {
            // 如果只是在手机常规的尺寸中，比正常尺寸小，则按正常尺寸的一定比例显示
            image.visibility = View.VISIBLE
            val params: ViewGroup.LayoutParams = image.layoutParams
            params.width = mediumWidth
            params.height = mediumHeight
            // Reassigning the params makes the view request a new layout so the size change takes
            // effect.
            image.setLayoutParams(params)
        } else {
            // 其他情况按默认适配尺寸 [DimenIds.imageWidth] [DimenIds.imageHeight] 处理即可
            image.visibility = View.VISIBLE
            val params: ViewGroup.LayoutParams = image.layoutParams
            params.width = normalWidth
            params.height = normalHeight
            image.setLayoutParams(params)
        }
    }

    /**
     * 根布局的宽或高是否小于常规尺寸
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isMediumSize(root: View): Boolean {
        // Either dimension below its threshold is enough; a root that is not laid out yet reports
        // 0 and so counts as medium.
        val isMedium = root.width < activity.resources.getDimensionPixelSize(DimenIds.mediumWidthThreshold) ||
                root.height < activity.resources.getDimensionPixelSize(DimenIds.mediumHeightThreshold)
        return isMedium
    }

    /**
     * 根布局的高度是否不超过小尺寸
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isSmallSize(root: View): Boolean {
        val isSmall = root.height <= activity.resources.getDimensionPixelSize(DimenIds.smallHeightThreshold)
        return isSmall
    }

    companion object {
        private const val TAG = "ImageHelper"
    }
}
