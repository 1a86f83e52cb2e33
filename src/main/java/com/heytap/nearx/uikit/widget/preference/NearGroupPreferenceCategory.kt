/*
 * Adds an optional tappable text to the end of a preference category header. The text comes only
 * from the nxEndText attribute, read once at construction. Each bind sets equal start and end
 * padding, shows or hides the end_text view, and sends its clicks to the listener registered
 * through setOnPreferenceEndClickListener.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R

open class NearGroupPreferenceCategory @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearGroupPreferenceCategoryStyle
) : NearPreferenceCategory(context, attrs, defStyleAttr) {
    private var endText: String? = null
    private var listener: OnPreferenceEndClickListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.NearGroupPreferenceCategory,
            defStyleAttr, 0)
        endText = a.getString(R.styleable.NearGroupPreferenceCategory_nxEndText)
        a.recycle()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val itemView = holder.itemView
        // Both sides get the same default dimension, while top and bottom keep the layout's own
        // values.
        itemView.setPaddingRelative(context.resources.getDimensionPixelSize(
                R.dimen.nx_category_preference_default_padding), itemView.paddingTop,
                context.resources.getDimensionPixelSize(
                    R.dimen.nx_category_preference_default_padding), itemView.paddingBottom)
        val endTextView = holder.findViewById(R.id.end_text)
        // This step is skipped when the layout has no TextView with the id end_text.
        if (endTextView is TextView) {
            // The listener field is read when the click happens, so a listener set after binding
            // still works; with none set, clicks do nothing.
            endTextView.setOnClickListener { v ->
                if (listener != null) {
                    listener!!.onPreferenceEndClick(v)
                }
            }
            // Null and empty text both hide the view with GONE, so it takes no space in the
            // header.
            if (!TextUtils.isEmpty(endText)) {
                endTextView.visibility = View.VISIBLE
                endTextView.text = endText
            } else {
                endTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    fun setOnPreferenceEndClickListener(listener: OnPreferenceEndClickListener) {
        this.listener = listener
    }

    /**
     * Preference右部点击监听
     *
     */
    interface OnPreferenceEndClickListener {
        fun onPreferenceEndClick(v: View?)
    }
}
