/*
 * Frame layout that clips every child it draws to a rounded rectangle the size of its measured
 * bounds, with the corner radius taken from DimenIds.radius. onMeasure rebuilds the shared path,
 * and drawChild clips to it between a save and a restore, so the clip does not reach later
 * drawing.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import res.DimenIds

class RoundCornerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    val radius =
        context.resources.getDimension(DimenIds.radius)
    val pathRect = RectF()

    val clipPath = Path()

    override fun drawChild(
        canvas: Canvas,
        child: View,
        drawingTime: Long
    ): Boolean {
        val save = canvas.save()
        canvas.clipPath(clipPath)
        val dc = super.drawChild(canvas, child, drawingTime)
        canvas.restoreToCount(save)
        return dc
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        clipPath.reset()
        // Calls RectF.set(left, top, right, bottom); for example, a measured size of 300 by 200
        // gives a rect from (0, 0) to (300, 200).
        pathRect[0f, 0f, measuredWidth.toFloat()] = measuredHeight.toFloat()
        clipPath.addRoundRect(pathRect, radius, radius, Path.Direction.CW)
    }
}
