/*
 * Draws one tappable weekday cell: a label over a filled circle whose paint and text colors switch
 * between two dark-mode-aware schemes on each toggle. The constructor inflates the binding into
 * this layout and turns drawing on. toggleSelection flips isSelected, recolors the cell, and
 * reports the Int in tag to mDateSelectListener. onDraw sizes the circle from the label.
 */
package com.coloros.melrelio.map.ui

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import colorutil.ColorUtils
import com.coloros.melrelio.map.databinding.DateEditViewItemBinding
import theme.ColorAttrs
import theme.NameColorRes
import device.DeviceUtils
import kotlin.math.max

class DateEditItemView : FrameLayout {
    val TAG = "DateEditItemView"

    var mContext: Activity? = null

    var dateNumber: String = ""
        set(value) {
            mViewBinding.dateText.text = value
            field = value
        }

    var mPaint: Paint = Paint()

    var mViewBinding: DateEditViewItemBinding

    lateinit var mDateSelectListener: OnItemActionListener

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        // Requires an Activity context for its layoutInflater; any other Context type throws
        // ClassCastException here.
        mContext = context as Activity
        mViewBinding = DateEditViewItemBinding.inflate(
            context.layoutInflater, this, true
        )
        mViewBinding.dateText.text = dateNumber
        isSelected = false
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        mPaint.color = ColorUtils.getThemeColor(context, ColorAttrs.circleColor)
        // ViewGroups skip onDraw by default; without this the circle never appears.
        setWillNotDraw(false)
    }

    /**
     * Claiming every touch stops the child TextView from taking taps, so this view's click
     * listener fires anywhere inside it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    /**
     * Needs tag set to an Int and mDateSelectListener assigned beforehand; the listener runs after
     * isSelected has already changed.
     */
    fun toggleSelection() {
        if (isSelected) {
            if (DeviceUtils.isDarkMode(context)) {
                mPaint.color = context.resources.getColor(NameColorRes.circleDark)
                mViewBinding.dateText.setTextColor(context.resources.getColor(NameColorRes.textDark))
            } else {
                mPaint.color = context.resources.getColor(NameColorRes.circleLight)
                mViewBinding.dateText.setTextColor(context.resources.getColor(NameColorRes.textLight))
            }
            isSelected = false
            mDateSelectListener.onItemRemoved(tag as Int)
        } else {
            isSelected = true
            if (DeviceUtils.isDarkMode(context)) {
                mPaint.color = context.resources.getColor(NameColorRes.textDark)
                mViewBinding.dateText.setTextColor(Color.parseColor("#26FFFFFF"))
            } else {
                mPaint.color = context.resources.getColor(NameColorRes.textLight)
                mViewBinding.dateText.setTextColor(context.resources.getColor(NameColorRes.textDark))
            }
            mDateSelectListener.onItemSelected(tag as Int)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is half the label's larger side, so a 40 by 60 label gives 30, and the circle
        // is centered on this view. Children draw after onDraw, so the circle stays behind the
        // text.
        val radius = max(mViewBinding.dateText.width, mViewBinding.dateText.height) * 0.5f
        canvas.drawCircle(width / 2f, height / 2f, radius, mPaint)
        super.onDraw(canvas)
    }

}
