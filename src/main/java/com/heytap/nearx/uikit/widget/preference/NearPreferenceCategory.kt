/*
 * Draws a preference category header whose padding, margins and title color are read once from XML
 * attributes in the constructor, with theme-dependent fallbacks. Each bind passes these stored
 * values to a delegate in a fixed order: first-category handling, default padding, explicit
 * padding, title color, then margins. Top padding is the only value that can change between binds,
 * because it follows the first-category flag whenever XML did not set it.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.NearManager
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.progress.NearPreferenceCategoryDelegate

open class NearPreferenceCategory : PreferenceCategory {
  /**
   * Public, so callers can reach the delegate directly; it also supplies the dimension resource
   * used as the first-category top padding.
   */
  val proxy =
    Delegates.createNearPreferenceCategoryDelegateDelegate()
  private var padding: Int = 0
  private var isFirst: Boolean = false
  private var paddingTop: Int = 0
  private var paddingBottom: Int = 0
  private var paddingStart: Int = 0
  private var paddingEnd: Int = 0
  private var marginStart: Int = 0
  private var marginEnd: Int = 0
  private var textMarginStart: Int = 0
  private var textMarginEnd: Int = 0
  private var allNeedPadding: Boolean = false
  private var hasTopPadding: Boolean = false
  private var titleTextColor: ColorStateList? = null

  override fun onBindViewHolder(view: PreferenceViewHolder) {
    super.onBindViewHolder(view)
    // With no explicit paddingTop, only a first category gets the delegate's padding: if that
    // dimension resolves to 24px, the first category binds with 24 and every other category with
    // 0.
    if (!hasTopPadding) {
      paddingTop = if (isFirst) {
        padding
      } else {
        0
      }
    }
    proxy.handleFirstCategory(view, isFirst, padding)
    proxy.handleDefaultPadding(view, paddingTop, isFirst)
    proxy.handlePadding(view, paddingStart, paddingTop, paddingEnd, paddingBottom)
    // The color is applied only when one was resolved in the constructor.
    titleTextColor?.let {
      proxy.handleTextColor(view, it)
    }
    proxy.handleMargin(view, marginStart, marginEnd, textMarginStart, textMarginEnd)
  }

  /**
   * Does not call notifyChanged, so the new flag takes effect on the next bind.
   */
  fun setFirstCategory(isFirst: Boolean) {
    this.isFirst = isFirst
  }

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearPreferenceCategoryStyle
  ) : super(context, attrs, defStyleAttr) {
    val typedArray =
      context.obtainStyledAttributes(
        attrs,
        R.styleable.NearPreferenceCategory,
        defStyleAttr,
        0
      )
    isFirst = typedArray.getBoolean(R.styleable.NearPreferenceCategory_nxIsFirstCategory, false)
    padding = context.resources.getDimensionPixelSize(proxy.getPaddingTop())
    paddingTop =
      typedArray.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_paddingTop, 0)
    // hasValue is true even for an explicit 0, so any paddingTop given in XML is kept and never
    // replaced by the first-category rule.
    hasTopPadding = typedArray.hasValue(R.styleable.NearPreferenceCategory_android_paddingTop)
    paddingBottom =
      typedArray.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_paddingBottom, 0)
    paddingStart =
      typedArray.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_paddingStart, 0)
    paddingEnd =
      typedArray.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_paddingEnd, 0)
    // Falls back to the theme1 or theme2 margin resource, depending on NearManager.isTheme2().
    marginStart =
      typedArray.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_layout_marginStart,
        if (!NearManager.isTheme2())
          context.resources.getDimensionPixelSize(R.dimen.nx_preference_margin_theme1)
        else
          context.resources.getDimensionPixelSize(R.dimen.nx_preference_margin_theme2)
      )
    marginEnd =
      typedArray.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_layout_marginEnd,
        if (!NearManager.isTheme2())
          context.resources.getDimensionPixelSize(R.dimen.nx_preference_margin_theme1)
        else
          context.resources.getDimensionPixelSize(R.dimen.nx_preference_margin_theme2)
      )
    // Reads the same attribute as marginStart, but its fallback is always the theme1 margin, so
    // with no XML value the two can differ when theme2 is active.
    textMarginStart =
      typedArray.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_layout_marginStart,
        context.resources.getDimensionPixelSize(R.dimen.nx_preference_margin_theme1))
    textMarginEnd =
      typedArray.getDimensionPixelSize(R.styleable.NearPreferenceCategory_android_layout_marginEnd,
        context.resources.getDimensionPixelSize(R.dimen.nx_preference_margin_theme1))
    allNeedPadding = typedArray.getBoolean(R.styleable.NearPreferenceCategory_nxAllNeedPadding,
      false)
    proxy.isNeedPadding(allNeedPadding)
    titleTextColor =
      if (typedArray.hasValue(R.styleable.NearPreferenceCategory_nxTextColor)) {
        typedArray.getColorStateList(R.styleable.NearPreferenceCategory_nxTextColor)
      } else {
        context.resources.getColorStateList(R.color.NXcolor_preference_category_title,
          context.theme)
      }
    // Recycled only after the last read; the TypedArray must not be used past this point.
    typedArray.recycle()
  }
}
