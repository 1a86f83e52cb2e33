/*
 * Extends the switch loading preference so that a tap anywhere on the row goes to an optional
 * item-click listener, which is set through setOnPreferenceItemClickListener.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R

/**
 * Description : 内联型Switch 样式， 开关内联，整个控件也可点击
 * <br></br>
 */
open class NearMultilevelSwitchLoadingPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.NearMultilevelSwitchLoadingPreferenceStyle) : NearSwitchLoadingPreference(context, attrs, defStyleAttr) {

    interface OnPreferenceItemClickListener {
        fun onPreferenceItemClick(view: View)
    }

    private var listener: OnPreferenceItemClickListener? = null

    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)
        // This is set after the super binding on every bind; with no listener registered, the row
        // stays clickable but a tap does nothing.
        view.itemView.setOnClickListener {
            listener?.onPreferenceItemClick(it)
        }

    }

    fun setOnPreferenceItemClickListener(listener: OnPreferenceItemClickListener) {
        this.listener = listener
    }

}
