/*
 * Paints a geo-fence preview card: a filled disc with an outline, a dashed radius needle from the
 * center to the right, a location pin standing on the center, and a label with the radius and its
 * unit. The constructor loads sizes, the unit string, the pin drawable and one Paint per element
 * from resources. onDraw then calls the draw helpers in a fixed order, so each later one paints
 * over the earlier ones. setFenceRadius changes the label text and setIsValid swaps every paint
 * color and the pin between valid and invalid resources; both call invalidate to redraw. All
 * geometry is taken from layoutParams width and height, which must therefore hold fixed pixel
 * sizes.
 */
package com.coloros.melrelio.map.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

class FenceCardCircleView : View {
    var r: Resources
    var mRadiusCenterDot: Int = 0 // px
    var mRadiusTouchDot: Int = 0 // px
    var mNeedleLineHeight: Int = 0 // px
    var mRadiusNeedleSector: Int = 0 // px
    /**
     * Radius text shown in the label; it stays "0" until setFenceRadius is called.
     */
    var mRadiusInMeter: String = "0"
    /**
     * Used as the outline's inset from the view's edge, as the outline's stroke width, and again
     * as the gap between outline and fill.
     */
    var mCircleRadiusAdjust = 0
    var mNeedleSectorStrokeWidth = 0
    var mTextMarginBottom = 0
    var mTextTipsTriangleHeight = 0 // px
    var mTextTipsTriangleWidth = 0 // px

    var mStrUnit: String

    var mPaintDot: Paint
    var mPaintCircle: Paint = Paint()
    var mPaintFill: Paint
    var mPaintLine: Paint
    var mPaintText: Paint

    /**
     * Dash pattern for the needle: 18 px drawn, 8 px skipped, repeating from phase 0.
     */
    private val dashIntervals = floatArrayOf(
        18F,
        8F
    )

    var mCenterDot: Drawable

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        r = context.resources
        mCenterDot = r.getDrawable(com.coloros.melrelio.map.R.drawable.center_locate)
        mRadiusCenterDot = r.getDimensionPixelSize(com.coloros.melrelio.map.R.dimen.geo_fence_radius_center_dot) // px
        mRadiusTouchDot = r.getDimensionPixelSize(com.coloros.melrelio.map.R.dimen.geo_fence_radius_touch_dot) // px
        mNeedleLineHeight = r.getDimensionPixelSize(com.coloros.melrelio.map.R.dimen.geo_fence_needle_line_height) // px
        mRadiusNeedleSector = r.getDimensionPixelSize(com.coloros.melrelio.map.R.dimen.geo_fence_radius_needle_sector) // px
        mNeedleSectorStrokeWidth = r.getDimensionPixelSize(com.coloros.melrelio.map.R.dimen.geo_fence_needle_sector_stroke_width)
        mTextMarginBottom = r.getDimensionPixelSize(com.coloros.melrelio.map.R.dimen.geo_fence_text_margin_bottom)
        mTextTipsTriangleHeight = r.getDimensionPixelSize(com.coloros.melrelio.map.R.dimen.fence_set_text_tips_triangle_height) // px
        mTextTipsTriangleWidth = r.getDimensionPixelSize(com.coloros.melrelio.map.R.dimen.fence_set_text_tips_triangle_width) // px

        mStrUnit = r.getString(com.coloros.melrelio.map.R.string.map_fence_set_meter)
        mCircleRadiusAdjust =
            r.getDimensionPixelSize(com.coloros.melrelio.map.R.dimen.geo_fence_card_circle_radius_adjust)

        mPaintDot = Paint()
        mPaintDot.isAntiAlias = true
        mPaintDot.style = Paint.Style.FILL
        mPaintDot.color =
            r.getColor(com.coloros.melrelio.map.R.color.color_valid)

        mPaintCircle = Paint()
        mPaintCircle.isAntiAlias = true
        mPaintCircle.style = Paint.Style.STROKE
        mPaintCircle.color =
            r.getColor(com.coloros.melrelio.map.R.color.color_valid)
        mPaintCircle.strokeWidth =
            r.getDimensionPixelSize(com.coloros.melrelio.map.R.dimen.geo_fence_card_circle_radius_adjust)
                .toFloat()

        mPaintFill = Paint()
        mPaintFill.isAntiAlias = true
        mPaintFill.style = Paint.Style.FILL
        mPaintFill.color =
            r.getColor(com.coloros.melrelio.map.R.color.color_valid_fill)

        mPaintLine = Paint()
        mPaintLine.isAntiAlias = true
        mPaintLine.style = Paint.Style.STROKE
        mPaintLine.strokeWidth =
            r.getDimension(com.coloros.melrelio.map.R.dimen.geo_fence_dash_line_strokewidth)
        mPaintLine.color =
            r.getColor(com.coloros.melrelio.map.R.color.color_valid)
        mPaintLine.pathEffect = DashPathEffect(dashIntervals, 0F)

        mPaintText = Paint()
        mPaintText.textSize =
            r.getDimensionPixelSize(com.coloros.melrelio.map.R.dimen.fence_set_text_size)
                .toFloat()
        mPaintText.color =
            r.getColor(com.coloros.melrelio.map.R.color.color_valid)
        mPaintText.isAntiAlias = true
    }

    /**
     * Places the pin so its bottom edge, not its middle, sits on the center point. For example, a
     * 400x300 view and a 40x60 drawable give bounds 180, 90, 220, 150.
     */
    private fun drawCenterDot(canvas: Canvas) {
        val centerX = layoutParams.width.toFloat() / 2F
        val centerY = layoutParams.height.toFloat() / 2F

        canvas.save()
        val left = (centerX - mCenterDot.intrinsicWidth.toFloat() / 2F).toInt()
        val top = (centerY - mCenterDot.intrinsicHeight).toInt()
        val right = left + mCenterDot.intrinsicWidth
        val bottom = top + mCenterDot.intrinsicHeight
        mCenterDot.setBounds(left, top, right, bottom)
        mCenterDot.draw(canvas)
        canvas.restore()
    }

    /**
     * The outline radius is half the shorter side minus the adjust value, and the fill is inset by
     * that value again. For example, 400x300 with adjust 4 puts the outline at 146, with a 4 px
     * stroke spanning 144 to 148, and gives a fill radius of 142.
     */
    private fun drawCircles(canvas: Canvas) {
        val centerX = layoutParams.width.toFloat() / 2F
        val centerY = layoutParams.height.toFloat() / 2F
        val radius =
            Math.min(layoutParams.width, layoutParams.height) / 2F - mCircleRadiusAdjust

        canvas.save()
        canvas.drawCircle(
            centerX,
            centerY,
            radius - mCircleRadiusAdjust,
            mPaintFill
        )
        canvas.drawCircle(
            centerX,
            centerY,
            radius,
            mPaintCircle
        )
        canvas.restore()
    }

    private fun drawNeedle(canvas: Canvas) {
        val centerX = layoutParams.width.toFloat() / 2F
        val centerY = layoutParams.height.toFloat() / 2F
        canvas.save()
        // The end point is centerX plus the outline radius, so the dashed line reaches the outline
        // on the right-hand side at the center's height.
        canvas.drawLine(
            centerX,
            centerY,
            centerX
                    + Math.min(layoutParams.width, layoutParams.height) / 2F - mCircleRadiusAdjust,
            centerY,
            mPaintLine
        )
        canvas.restore()
    }

    private fun drawRadiusLabel(canvas: Canvas) {
        val centerX = layoutParams.width.toFloat() / 2F
        val centerY = layoutParams.height.toFloat() / 2F

        // For example, setFenceRadius(250) gives "250 " followed by mStrUnit.
        val str = "$mRadiusInMeter $mStrUnit"
        mPaintText.measureText(str)
        // The text starts two center-dot radii right of center, with its baseline
        // mTextMarginBottom above the needle's height.
        canvas.drawText(
            str,
            centerX
                    + mRadiusCenterDot * 2,
            centerY - mTextMarginBottom,
            mPaintText
        )
    }

    /**
     * This order sets the stacking: disc and outline first, then needle, pin and label on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCircles(canvas)
        drawNeedle(canvas)
        drawCenterDot(canvas)
        drawRadiusLabel(canvas)
    }

    fun setFenceRadius(radius: Int) {
        // Only the text is stored; the circle's size depends on the layout size, not on this
        // value.
        mRadiusInMeter = "$radius"
        // Update drawing
        this.invalidate()
    }

    /**
     * Every color and the pin drawable are reloaded on each call, so repeating a call with the
     * same value changes nothing, and the last call wins.
     */
    fun setIsValid(isValid: Boolean) {
        if (!isValid) {
            mPaintCircle.color = context.getColor(com.coloros.melrelio.map.R.color.color_invalid)
            mPaintFill.color =
                context.getColor(com.coloros.melrelio.map.R.color.color_invalid_fill)
            mPaintDot.color = context.getColor(com.coloros.melrelio.map.R.color.color_invalid)
            mPaintText.color = context.getColor(com.coloros.melrelio.map.R.color.color_invalid)
            mPaintLine.color = context.getColor(com.coloros.melrelio.map.R.color.color_invalid)
            mCenterDot = r.getDrawable(com.coloros.melrelio.map.R.drawable.center_locate_disable)
        } else {
            mPaintCircle.color = context.getColor(com.coloros.melrelio.map.R.color.color_valid)
            mPaintFill.color =
                context.getColor(com.coloros.melrelio.map.R.color.color_valid_fill)
            mPaintDot.color = context.getColor(com.coloros.melrelio.map.R.color.color_valid)
            mPaintText.color = context.getColor(com.coloros.melrelio.map.R.color.color_valid)
            mPaintLine.color = context.getColor(com.coloros.melrelio.map.R.color.color_valid)
            mCenterDot = r.getDrawable(com.coloros.melrelio.map.R.drawable.center_locate)
        }
        this.invalidate()
    }
}
