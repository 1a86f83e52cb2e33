/*
 * Shows a tappable row with a title, a subtitle, an optional divider and a jump icon. init reads
 * the title and showLine attributes, and onFinishInflate inflates the row and applies them. A
 * subtitle set before inflation is only stored; it reaches the text view on the next assignment
 * after onFinishInflate.
 */
package com.coloros.ocalendar.edit.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.coloros.ocalendar.LayoutIds
import com.coloros.ocalendar.ResourceIds
import com.coloros.ocalendar.ThemeAttrIds
import com.garberex.appcompat.panel.COUIListBottomSheetDialog

@SuppressLint("ResourceType")
class JumpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var title: String? = null
    /**
     * Decides once, in onFinishInflate, whether the divider is visible; later changes have no
     * effect.
     */
    var showLine: Boolean = false


    /**
     * Exposed so callers can reach the jump icon after inflation; null before that.
     */
    var couiPreferenceWidgetJump: ImageView? = null
    var subTitleView: AppCompatTextView? = null

    /**
     * The setter writes through to subTitleView, which is null until onFinishInflate.
     */
    var subTitle: String? = null
        set(value) {
            field = value
            subTitleView?.text = field
        }

    var dialog: COUIListBottomSheetDialog? = null

    init {
        val obtainStyledAttributes = context.obtainStyledAttributes(
            attrs,
            intArrayOf(ThemeAttrIds.title, ThemeAttrIds.showLine),
            defStyleAttr,
            0
        )

        // The indices follow the order of the requested array: 0 is the title and 1 is showLine,
        // with false when absent.
        title = obtainStyledAttributes.getString(0)
        showLine = obtainStyledAttributes.getBoolean(1, false)

        obtainStyledAttributes.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        LayoutInflater.from(context).inflate(LayoutIds.jumpView, this)
        val title = findViewById<AppCompatTextView>(ResourceIds.titleText)
        // Uses the title read in init; a later change to the title property is not shown.
        title?.text = this.title

        subTitleView = findViewById(ResourceIds.subTitleText)

        couiPreferenceWidgetJump = findViewById(ResourceIds.jumpWidget)

        // The divider is set explicitly either way, so it does not depend on the layout's default
        // visibility.
        if (showLine) {
            findViewById<View>(ResourceIds.dividerLine)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(ResourceIds.dividerLine)?.visibility = View.GONE
        }
    }
}
