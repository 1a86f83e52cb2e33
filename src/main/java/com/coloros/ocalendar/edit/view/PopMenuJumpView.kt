/*
 * Shows a row with a title, a subtitle, an optional divider and a jump icon, built from the
 * popMenuJumpView layout. Attributes are read in init and applied in onFinishInflate. A subtitle
 * assigned before inflation is kept in the property but only shown after a later assignment,
 * because the text view does not exist yet.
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
class PopMenuJumpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var title: String? = null
    /**
     * Read once, in onFinishInflate, to show or hide the divider; later assignments have no
     * effect.
     */
    var showLine: Boolean = false


    /**
     * Null until onFinishInflate looks up the jump icon.
     */
    var couiPreferenceWidgetJump: ImageView? = null
    var subTitleView: AppCompatTextView? = null

    /**
     * Writes through to subTitleView, which is null before inflation, so early values are not
     * displayed.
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

        // Index 0 is the title and index 1 is showLine, matching the requested array; showLine
        // defaults to false.
        title = obtainStyledAttributes.getString(0)
        showLine = obtainStyledAttributes.getBoolean(1, false)

        obtainStyledAttributes.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        LayoutInflater.from(context).inflate(LayoutIds.popMenuJumpView, this)
        val title = findViewById<AppCompatTextView>(ResourceIds.titleText)
        // Applies the title captured in init; later changes to the title property are not shown.
        title?.text = this.title

        subTitleView = findViewById(ResourceIds.subTitleText)
        couiPreferenceWidgetJump = findViewById(ResourceIds.jumpWidget)

        // The divider is set explicitly in both branches, so its visibility does not depend on the
        // layout's default.
        if (showLine) {
            findViewById<View>(ResourceIds.dividerLine)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(ResourceIds.dividerLine)?.visibility = View.GONE
        }
    }
}
