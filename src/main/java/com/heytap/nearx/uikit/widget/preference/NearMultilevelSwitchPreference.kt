/*
 * Extends the switch preference so the whole row forwards taps to an optional item-click listener,
 * and moves the pressed background from the row onto an inner layout. Under theme 2, that layout
 * is also centred vertically.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.NearManager
import com.heytap.nearx.uikit.R

/**
 * Description : Booble Switch 样式， 开关内联，整个控件也可点击
 * <br></br>
 */
open class NearMultilevelSwitchPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.NearMultilevelSwitchPreferenceStyle) : NearSwitchPreference(context, attrs, defStyleAttr) {

    interface OnPreferenceItemClickListener {
        fun onPreferenceItemClick(view: View)
    }

    private var listener: OnPreferenceItemClickListener? = null

    override fun onBindViewHolder(view: PreferenceViewHolder) {
        // Padding values are read but not used afterwards
        val container = view.findViewById(R.id.nx_theme1_preference)
        val start = container.paddingStart
        val end = container.paddingEnd
        val top = container.paddingTop
        val bottom = container.paddingBottom
        super.onBindViewHolder(view)

        // Under theme 2 this view must be a LinearLayout, or the cast below throws.
        val layout = view.findViewById(R.id.nx_multilevel_preference_layout_bg)
        if (NearManager.isTheme2()) {
            (layout as LinearLayout).gravity = Gravity.CENTER_VERTICAL
        }
        // This is registered after the super binding, so it replaces any click listener that call
        // set on itemView.
        view.itemView.setOnClickListener {
            listener?.onPreferenceItemClick(it)
        }
        // The row background is cleared and the selector is set on the inner layout, so press
        // feedback appears only on that layout after each bind.
        view.itemView.background = null
        layout.setBackgroundResource(R.drawable.nx_color_preference_bg_selector)
    }

    fun setOnPreferenceItemClickListener(listener: OnPreferenceItemClickListener) {
        this.listener = listener
    }
}
