/*
 * Reads a preference's styled attributes into private fields and reapplies them to the row's views
 * on every bind. loadFromAttribute fills the fields once, the setters can overwrite them later,
 * and onBindViewHolder reads them. Binding sets the root's horizontal padding, the title, summary
 * and sub-summary colors, the sub-summary's text and visibility, and the end icon. No view is
 * updated when a field changes, so a new value shows only after the preference is bound again.
 */
package com.heytap.nearx.uikit.internal.widget.preference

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
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.utils.NearDrawableUtil

internal class NearPreferenceTheme2 : NearPreferenceDelegate() {
  /**
   * Horizontal padding of the root row in pixels. Both sides fall back to
   * nx_preference_padding_theme1 when the attribute is missing, and setHorizontalPadding replaces
   * them.
   */
  private var paddingStart: Int = 0
  private var paddingEnd: Int = 0
  /**
   * Chooses the built-in end icon: 1 picks the next arrow and 2 the more icon. 0 (the default) or
   * any other value sets no built-in drawable.
   */
  private var iconType: Int = 0
  private var subSummary: String? = null
  private var iconDrawable: Drawable? = null
  /**
   * A null color here makes onBindViewHolder use the library's default color resource for that
   * text instead.
   */
  private var titleTextColor: ColorStateList? = null
  private var summaryTextColor: ColorStateList? = null
  private var subSummaryColor: ColorStateList? = null

  override fun loadFromAttribute(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
  ) {
    super.loadFromAttribute(context, attrs, defStyleAttr, defStyleRes)
    val typedArray = context.obtainStyledAttributes(
      attrs,
      R.styleable.NearPreference,
      defStyleAttr, defStyleRes
    )
    subSummary = typedArray.getString(R.styleable.NearPreference_nxSubSummary)
    iconDrawable = NearDrawableUtil.getCompatDrawable(
      context, typedArray,
      R.styleable.NearPreference_nxCustomEndIcon
    )
    iconType = typedArray.getInt(R.styleable.NearPreference_nxEndIcon, 0)
    titleTextColor = typedArray.getColorStateList(R.styleable.NearPreference_nxTitleColor)
    summaryTextColor = typedArray.getColorStateList(R.styleable.NearPreference_nxSummaryColor)
    subSummaryColor = typedArray.getColorStateList(R.styleable.NearPreference_nxSubSummaryColor)
    // The theme1 dimension is the default for both sides, and getDimensionPixelSize rounds the
    // value to whole pixels.
    paddingStart = typedArray.getDimensionPixelSize(
      R.styleable.NearPreference_android_paddingStart,
      context.resources.getDimensionPixelSize(R.dimen.nx_preference_padding_theme1)
    )
    paddingEnd = typedArray.getDimensionPixelSize(
      R.styleable.NearPreference_android_paddingEnd,
      context.resources.getDimensionPixelSize(R.dimen.nx_preference_padding_theme1)
    )
    // Recycled only after every attribute has been read from the typed array.
    typedArray.recycle()
  }

  override fun onBindViewHolder(preference: Preference, view: PreferenceViewHolder) {
    super.onBindViewHolder(preference, view)
    val subSummaryView = view.findViewById(R.id.sub_summary)
    val doubleRowWidget = view.findViewById(R.id.double_row_widget)
    val titleView = view.findViewById(android.R.id.title)
    val summaryView = view.findViewById(android.R.id.summary)
    val rootView = view.findViewById(R.id.nx_theme1_preference)
    // Only start and end are replaced, so the layout's own top and bottom padding stay. Relative
    // padding swaps sides in right-to-left layouts.
    rootView?.setPaddingRelative(paddingStart, rootView.paddingTop, paddingEnd, rootView.paddingBottom)

    val context = preference.context

    // The is checks skip a view that the layout lacks or that is not a TextView, so such layouts
    // still bind.
    if (titleView is TextView) {
      if (titleTextColor != null) {
        titleView.setTextColor(titleTextColor)
      } else {
        titleView.setTextColor(
          getColorStateList(
            context,
            R.color.nx_color_preference_title_color
          )
        )
      }
    }
    if (summaryView is TextView) {
      if (summaryTextColor != null) {
        summaryView.setTextColor(summaryTextColor)
      } else {
        summaryView.setTextColor(
          getColorStateList(
            context,
            R.color.nx_preference_secondary_text_color
          )
        )
      }
    }

    if (subSummaryView is TextView) {
      // Null and empty both hide the view with GONE, which also frees its space. Otherwise it is
      // made visible again, since an earlier bind may have hidden it.
      if (TextUtils.isEmpty(subSummary)) {
        subSummaryView.visibility = View.GONE
      } else {
        subSummaryView.visibility = View.VISIBLE
        subSummaryView.text = subSummary
        if (subSummaryColor != null) {
          subSummaryView.setTextColor(subSummaryColor)
        } else {
          subSummaryView.setTextColor(
            getColorStateList(
              context,
              R.color.nx_preference_sub_summary_text_color
            )
          )
        }
      }
    }

    if (doubleRowWidget is ImageView) {
      // A custom drawable wins over iconType and leaves the view's layout params unchanged.
      if (iconDrawable != null) {
        doubleRowWidget.setImageDrawable(iconDrawable)
      } else {
        // New wrap-content params with a 16dp start margin and a 0dp end margin. At density 3.0
        // the start margin becomes 48 px, and toInt drops any fractional pixel.
        val layoutParams = LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.marginEnd = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 0f,
          context.resources
            .displayMetrics
        ).toInt()
        layoutParams.marginStart = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          16f,
          context.resources.displayMetrics
        ).toInt()
        doubleRowWidget.layoutParams = layoutParams
        // For iconType values other than 1 and 2, the params above still apply but no drawable is
        // set, so the view keeps the image it already had.
        if (iconType == 1) {
          doubleRowWidget.setImageDrawable(
            NearDrawableUtil.getCompatDrawable(
              context,
              R.drawable.nx_color_btn_next
            )
          )
        } else if (iconType == 2) {
          doubleRowWidget.setImageDrawable(
            NearDrawableUtil.getCompatDrawable(
              context,
              R.drawable.nx_color_btn_more
            )
          )
          // The more icon gets its own params, with a -4dp end margin that pulls it toward the end
          // edge. That is -12 px at density 3.0 and -6 px at 1.5.
          val layoutParamsMarginEnd = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
          )
          layoutParamsMarginEnd.marginEnd = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, -4f,
            context.resources
              .displayMetrics
          ).toInt()
          layoutParamsMarginEnd.marginStart = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context.resources.displayMetrics
          ).toInt()
          doubleRowWidget.layoutParams = layoutParamsMarginEnd
        }
      }
    }
  }

  /**
   * Like the other setters below, this only stores the value, and the views pick it up on the next
   * onBindViewHolder.
   */
  override fun setHorizontalPadding(paddingStart: Int, paddingEnd: Int) {
    this.paddingStart = paddingStart
    this.paddingEnd = paddingEnd
  }

  override fun setItemBackgroundResource(resource: Int) {
  }

  override fun setPreferenceSubSummary(subSummary: String?) {
    this.subSummary = subSummary
  }

  override fun setTitleColor(titleColor: ColorStateList) {
    this.titleTextColor = titleColor
  }

  private fun getColorStateList(context: Context, colorResId: Int): ColorStateList {
    return context.getColorStateList(colorResId)
  }

  override fun setEndIcon(iconType: Int) {
    this.iconType = iconType
  }
}
