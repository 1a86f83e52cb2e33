/*
 * Holds the display state of one preference row for this theme. Attributes are read into private
 * fields when the preference is created, setters may overwrite them, and each onBindViewHolder
 * pushes them onto the row. Binding sets the root's start and end padding, the title and summary
 * colors, the sub-summary's text, color and visibility, and the end icon with its margins. Views
 * are only touched during a bind, so a setter call shows the next time the row is bound.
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

internal class NearPreferenceTheme3 : NearPreferenceDelegate() {
  private var paddingStart: Int = 0
  private var paddingEnd: Int = 0
  /**
   * 0 by default. Binding maps 1 to the next arrow and 2 to the more icon, and sets no built-in
   * drawable for any other value.
   */
  private var iconType: Int = 0
  private var subSummary: String? = null
  /**
   * When this custom end icon is non-null, it is shown in place of any iconType choice.
   */
  private var iconDrawable: Drawable? = null
  /**
   * Null colors fall back to fixed color resources at bind time.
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
     iconDrawable = NearDrawableUtil.getCompatDrawable(context, typedArray, R.styleable.NearPreference_nxCustomEndIcon)
    iconType = typedArray.getInt(R.styleable.NearPreference_nxEndIcon, 0)
    titleTextColor = typedArray.getColorStateList(R.styleable.NearPreference_nxTitleColor)
    summaryTextColor = typedArray.getColorStateList(R.styleable.NearPreference_nxSummaryColor)
    subSummaryColor = typedArray.getColorStateList(R.styleable.NearPreference_nxSubSummaryColor)
    // Without the attribute, both sides use the nx_preference_padding_theme1 dimension, rounded to
    // whole pixels.
    paddingStart = typedArray.getDimensionPixelSize(R.styleable.NearPreference_android_paddingStart, context.resources.getDimensionPixelSize(R.dimen.nx_preference_padding_theme1))
    paddingEnd = typedArray.getDimensionPixelSize(R.styleable.NearPreference_android_paddingEnd, context.resources.getDimensionPixelSize(R.dimen.nx_preference_padding_theme1))
    // Recycled last, after every attribute has been read from it.
    typedArray.recycle()
  }

  override fun onBindViewHolder(preference: Preference, view: PreferenceViewHolder) {
    super.onBindViewHolder(preference, view)
    val subSummaryView = view.findViewById(R.id.sub_summary)
    val doubleRowWidget = view.findViewById(R.id.double_row_widget)
    val titleView = view.findViewById(android.R.id.title)
    val summaryView = view.findViewById(android.R.id.summary)
    val rootView = view.findViewById(R.id.nx_theme1_preference)
    // The existing top and bottom padding are kept. The ?. call skips layouts that have no
    // nx_theme1_preference view.
    rootView?.setPaddingRelative(paddingStart, rootView.paddingTop, paddingEnd, rootView.paddingBottom)

    val context = preference.context

    // Views that are absent or are not TextViews fail the is check and are left as they are.
    if (titleView is TextView) {
      if (titleTextColor != null) {
        titleView.setTextColor(titleTextColor)
      } else {
        titleView.setTextColor(getColorStateList(context, R.color.nx_color_preference_title_color))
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
      // TextUtils.isEmpty treats null and an empty string alike, so either hides the view. A later
      // non-empty value makes it visible again.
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
      if (iconDrawable != null) {
        // A custom icon keeps whatever layout params the view already has.
        doubleRowWidget.setImageDrawable(iconDrawable)
      } else {
        // Reached only without a custom icon: a 0dp end margin and a 16dp start margin. At density
        // 2.0 the start margin is 32 px after toInt.
        val layoutParams = LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.marginEnd = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0f, context.resources.displayMetrics).toInt()
        layoutParams.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
        doubleRowWidget.layoutParams = layoutParams
        // Any other iconType value gets the params above but no drawable, so the previous image
        // stays.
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
          // The more icon's params replace the ones set just above, with a -4dp end margin, which
          // is -8 px at density 2.0.
          val layoutParamsMarginEnd = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
          )
          layoutParamsMarginEnd.marginEnd = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            -4f, context.resources.displayMetrics).toInt()
          layoutParamsMarginEnd.marginStart = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f, context.resources.displayMetrics).toInt()
          doubleRowWidget.layoutParams = layoutParamsMarginEnd
        }
      }
    }
  }

  /**
   * Only stores the padding, and the root view picks it up when the row is next bound.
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

  /**
   * Once set, this color overrides the default resource on every later bind, because nothing shown
   * resets titleTextColor to null.
   */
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
