/*
 * Clips the drawn image to a circle centred in the padded content area, with a radius of half its
 * shorter side.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that shows its image inside the largest circle its content area holds (avatars).
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example: w=120, h=100 with 10 px padding on each side gives width 100, height 80, centre
        // (60, 50) and radius 40.
        val width = w - paddingLeft - paddingRight
        val height = h - paddingTop - paddingBottom
        clipPath.reset()
        clipPath.addCircle(
            paddingLeft + width / 2f,
            paddingTop + height / 2f,
            minOf(width, height) / 2f,
            Path.Direction.CW
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Restoring to the saved count keeps the clip from reaching later drawing on this canvas.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
