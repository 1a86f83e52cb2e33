/*
 * Adds red-dot badges, an icon style, a sub-summary, an assignment text, a title color and an end
 * icon to an androidx Preference by forwarding each setting to a delegate. The delegate keeps all
 * of this state and applies it during onBindViewHolder. Setters that change drawn state call
 * notifyChanged so the list rebinds the row.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.preference.NearPreferenceDelegate

open class NearPreference : Preference {

  /**
   * Holds every value the getters below read back; the constructor fills it from XML attributes
   * before any bind.
   */
  private var proxy = Delegates.createNearPreferenceDelegateDelegate()

  fun setHorizontalPadding(
    paddingStart: Int,
    paddingEnd: Int
  ) {
    proxy.setHorizontalPadding(paddingStart, paddingEnd)
    notifyChanged()
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    // The base bind runs first, so the delegate's changes are applied over what the base class set
    // on the row.
    super.onBindViewHolder(holder)
    proxy.onBindViewHolder(this, holder)
  }

  fun setIconRedDotMode(mode: Int) {
    proxy.iconRedDotMode = mode
    notifyChanged()
  }

  fun showIconRedDot() {
    // The row is rebound only when the delegate returns true; a false result causes no refresh.
    if (proxy.showIconRedDot()) {
      notifyChanged()
    }
  }

  fun dismissIconRedDot() {
    if (proxy.dismissIconRedDot()) {
      notifyChanged()
    }
  }

  fun setEndRedDotMode(mode: Int) {
    proxy.endRedDotMode = mode
    notifyChanged()
  }

  fun setEndRedDotNum(num: Int) {
    proxy.endRedDotNum = num
    notifyChanged()
  }

  fun changeEndRedDotNumberWithAnim(num: Int) {
    // Unlike setEndRedDotNum, no notifyChanged call follows here; any visible update is left to
    // the delegate.
    proxy.changeEndRedDotNumberWithAnim(num)
  }

  fun setSubSummary(summary: String?) {
    proxy.setPreferenceSubSummary(summary)
    notifyChanged()
  }

  fun showEndRedDot() {
    if (proxy.showEndRedDot()) {
      notifyChanged()
    }
  }

  fun dismissEndRedDot() {
    if (proxy.dismissEndRedDot()) {
      notifyChanged()
    }
  }

  val iconRedDotMode: Int
    get() {
      return proxy.iconRedDotMode
    }

  val endRedDotMode: Int
    get() {
      return proxy.endRedDotMode
    }

  val endRedDotNum: Int
    get() {
      return proxy.endRedDotNum
    }

  open var iconStyle: Int
    get() {
      return proxy.getIconStyle()
    }
    set(value) {
      if (proxy.setIconStyle(value)) {
        notifyChanged()
      }
    }

  fun setAssignment(assignment: CharSequence?) {
    // TextUtils.equals treats two nulls as equal, so setting null again, or the same text, skips
    // the rebind.
    if (!TextUtils.equals(proxy.mAssignment, assignment)) {
      proxy.mAssignment = assignment
      notifyChanged()
    }
  }

  open fun getAssignment(): CharSequence? {
    return proxy.mAssignment
  }

  fun setTitleColor(colorStateList: ColorStateList) {
    proxy.setTitleColor(colorStateList)
  }

  fun setEndIcon(resId: Int) {
    proxy.setEndIcon(resId)
  }

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearPreferenceStyle
  ) : super(context, attrs, defStyleAttr) {
    // This runs after the super constructor, so title, which the base class parsed from the same
    // attributes, is ready to pass to the delegate in the last step.
    proxy.loadIcon(context, attrs, defStyleAttr)
    proxy.loadFromAttribute(context, attrs, defStyleAttr, 0)
    proxy.setTitle(title)
  }

  companion object {
    const val NONE = 0;
    const val NEXT = 1;
    const val MORE = 2;
  }

}
