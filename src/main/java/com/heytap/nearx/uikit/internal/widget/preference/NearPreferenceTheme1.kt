/*
 * Theme variant of the preference delegate that adds a sub-summary line, custom text colours,
 * horizontal padding and an end icon on top of the shared binding. Its attributes are read after
 * the base ones and stored in fields that the setters can overwrite. onBindViewHolder applies them
 * after the base class has bound the title, icon and red dots. Setter changes take effect only on
 * the next bind.
 */
package com.heytap.nearx.uikit.internal.widget.preference

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.utils.NearDrawableUtil

internal class NearPreferenceTheme1 : NearPreferenceDelegate() {

    private var paddingStart: Int = 0
    private var paddingEnd: Int = 0
    /**
     * End icon kind: 1 selects the next arrow and 2 the more icon; other values set no built-in
     * image.
     */
    private var iconType = 0
    private var subSummary: String? = null
    /**
     * Custom end icon; when present, it takes precedence over iconType.
     */
    private var iconDrawable: Drawable? = null
    private var titleTextColor: ColorStateList? = null
    private var summaryTextColor: ColorStateList? = null
    private var subSummaryColor: ColorStateList? = null

    override fun loadFromAttribute(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // The base call reads and recycles its own TypedArray, so a second one is obtained here
        // for the theme attributes and recycled at the end.
        super.loadFromAttribute(context, attrs, defStyleAttr, defStyleRes)
        val a = context.obtainStyledAttributes(attrs, R.styleable.NearPreference, defStyleAttr, defStyleRes)
        subSummary = a.getString(R.styleable.NearPreference_nxSubSummary)
        iconDrawable = NearDrawableUtil.getCompatDrawable(context, a, R.styleable.NearPreference_nxCustomEndIcon)
        iconType = a.getInt(R.styleable.NearPreference_nxEndIcon, 0)
        titleTextColor = a.getColorStateList(R.styleable.NearPreference_nxTitleColor)
        summaryTextColor = a.getColorStateList(R.styleable.NearPreference_nxSummaryColor)
        subSummaryColor = a.getColorStateList(R.styleable.NearPreference_nxSubSummaryColor)
        // Both padding attributes fall back to the shared theme padding dimension.
        paddingStart =
                a.getDimensionPixelSize(R.styleable.NearPreference_android_paddingStart,
                        context.resources.getDimensionPixelSize(R.dimen.nx_preference_padding_theme1))
        paddingEnd =
                a.getDimensionPixelSize(R.styleable.NearPreference_android_paddingEnd,
                        context.resources.getDimensionPixelSize(R.dimen.nx_preference_padding_theme1))
        a.recycle()
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(preference: Preference, view: PreferenceViewHolder) {
        // Base binding runs first, so the title, icon and red dots are set before colours and
        // padding are applied here.
        super.onBindViewHolder(preference, view)
        val subSummaryTextView = view.findViewById(R.id.sub_summary)
        val imageView = view.findViewById(R.id.double_row_widget)
        val title = view.findViewById(android.R.id.title)
        val summary = view.findViewById(android.R.id.summary)
        val themeLayout = view.findViewById(R.id.nx_theme1_preference)

        // Only start and end padding change; top and bottom keep the layout's values.
        themeLayout?.setPaddingRelative(paddingStart, themeLayout.paddingTop, paddingEnd, themeLayout.paddingBottom)
        val context = preference.context

        if (title is TextView) {
            // A colour set through attributes or setTitleColor takes precedence; otherwise a theme
            // colour resource is used.
            if (titleTextColor != null) title.setTextColor(titleTextColor!!)
            else title.setTextColor(getColorStateList(context, R.color.nx_color_preference_title_color))
        }
        if (summary is TextView) {
            if (summaryTextColor != null) {
                summary.setTextColor(summaryTextColor!!)
            } else {
                summary.setTextColor(getColorStateList(context, R.color.nx_preference_secondary_text_color))
            }
        }
        if (subSummaryTextView is TextView) {
            // An empty or null sub-summary hides the view, so no text from an earlier bind stays
            // visible.
            if (TextUtils.isEmpty(subSummary)) {
                subSummaryTextView.visibility = View.GONE
            } else {
                subSummaryTextView.visibility = View.VISIBLE
                subSummaryTextView.text = subSummary
                if (subSummaryColor != null) {
                    subSummaryTextView.setTextColor(subSummaryColor!!)
                } else {
                    subSummaryTextView.setTextColor(getColorStateList(context,
                        R.color.nx_preference_sub_summary_text_color))
                }
            }
        }

        if (imageView is ImageView) {
            if (iconDrawable != null) {
                imageView.setImageDrawable(iconDrawable)
            } else {
                // Without a custom icon, the view gets new layout params with a 16 dp start margin
                // and a 0 dp end margin, which is 48 px and 0 px at density 3.
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, context.resources.displayMetrics).toInt()
                layoutParams.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
                imageView.layoutParams = layoutParams
                // Types other than 1 and 2 keep the new margins but set no drawable, so the view
                // keeps any image it already had.
                if (iconType == 1) {
                    imageView.setImageDrawable(NearDrawableUtil.getCompatDrawable(context, R.drawable.nx_color_btn_next))
                } else if (iconType == 2) {
                    imageView.setImageDrawable(NearDrawableUtil.getCompatDrawable(context, R.drawable.nx_color_btn_more))
                    // The more icon replaces the params again with a -4 dp end margin, which is
                    // -12 px at density 3, moving it toward the end edge.
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -4f, context.resources.displayMetrics).toInt()
                    layoutParams.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
                    imageView.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Stored only; applied to the theme layout on the next bind.
     */
    override fun setHorizontalPadding(paddingStart: Int, paddingEnd: Int) {
        this.paddingStart = paddingStart
        this.paddingEnd = paddingEnd
    }

    private fun getColorStateList(context: Context, @ColorRes color: Int): ColorStateList {
        return context.getColorStateList(color)
    }

    /**
     * Has no visible effect while a custom end icon drawable is set.
     */
    override fun setEndIcon(type: Int) {
        iconType = type
    }

    /**
     * Empty: this theme does not change the item background.
     */
    override fun setItemBackgroundResource(@DrawableRes resId: Int) {
    }

    override fun setPreferenceSubSummary(subSummary: String?) {
        this.subSummary = subSummary
    }

    /**
     * Replaces the colour read from attributes; applied at the next bind.
     */
    override fun setTitleColor(titleColor: ColorStateList) {
        titleTextColor = titleColor
    }
}
