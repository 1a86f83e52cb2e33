/*
 * Pairs a SwitchPreference with a NearLoadingSwitch. Tapping the row starts the switch's loading
 * state, and toggling the switch runs the preference change listener before the value is stored.
 * Two inner listeners connect the switch back to the preference: one handles checked changes, and
 * the other keeps isLoading in step with the switch's loading callbacks before passing them on to
 * an outer listener. The switch view from the latest bind is kept so that stopLoading and
 * getSwitch can reach it.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.preference.NearPreferenceDelegate
import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.heytap.nearx.uikit.widget.NearLoadingSwitch

open class NearSwitchLoadingPreference : SwitchPreference {

  /**
   * Set only by InternalChangedListener, from the switch's start and stop loading callbacks.
   */
  private var isLoading: Boolean = false
  private val listener = Listener()
  private val onLoadingStateChangedListener = InternalChangedListener()
  private var checkedStateChangeListener: OnCheckedStateChangeListener? = null
  private lateinit var proxy: NearPreferenceDelegate
  /**
   * The last view found under R.id.switchWidget; null before the first bind.
   */
  private var checkableView: View? = null

  override fun onBindViewHolder(view: PreferenceViewHolder) {
    val preference = view
    checkableView = preference.findViewById(R.id.switchWidget)

    if (checkableView != null && checkableView is NearLoadingSwitch) {
      val nxLoadingSwitch = checkableView as NearLoadingSwitch
      // Listeners are detached while the stored state is copied in, so setting isChecked does not
      // reach Listener or the change listener; they are reattached afterwards.
      nxLoadingSwitch.setOnCheckedChangeListener(null)
      nxLoadingSwitch.setOnLoadingStateChangedListener(null)
      nxLoadingSwitch.isChecked = isChecked
      dealLoadingState(nxLoadingSwitch)
      nxLoadingSwitch.setOnLoadingStateChangedListener(onLoadingStateChangedListener)
      nxLoadingSwitch.setOnCheckedChangeListener(listener)
    }
    proxy.onBindViewHolder(this, view)
    super.onBindViewHolder(view)

    if (proxy.hasTitleIcon()) {
      val titleView = preference.findViewById(android.R.id.title)
      if (titleView != null && titleView is TextView) {
        // Two spaces are appended and the ImageSpan covers only the last one. For example, "Sound"
        // becomes 7 characters with the icon on index 6, leaving one space before the icon. If the
        // drawable is missing, only the spaces are added.
        val title = titleView.text.toString() + "  "
        val spannableString = SpannableString(title)
        val iconDrawable =
          NearDrawableUtil.getCompatDrawable(context, R.drawable.nx_ic_info)
        if (iconDrawable != null) {
          iconDrawable.setBounds(0, 0, iconDrawable.minimumWidth, iconDrawable.minimumHeight)
          val span = ImageSpan(iconDrawable)
          spannableString.setSpan(span, title.length - 1, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        titleView.text = spannableString
      }
    }

    val widgetFrameView = preference.findViewById(R.id.switchWidget)
    if (widgetFrameView is NearLoadingSwitch) {
      // Set after super.onBindViewHolder, so this listener replaces the row click listener
      // installed by the base bind, and a row tap starts loading.
      preference.itemView.setOnClickListener { widgetFrameView.startLoading() }
    }
  }

  private fun dealLoadingState(nxLoadingSwitch: NearLoadingSwitch) {
  }

  // 停止所有的loading
  fun stopLoading() {
    // Acts on the switch from the latest bind; before any bind it does nothing.
    if (checkableView != null && checkableView is NearLoadingSwitch) {
      val nxLoadingSwitch = checkableView as NearLoadingSwitch
      nxLoadingSwitch.stopLoading()
    }
  }

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearSwitchLoadingPreferenceStyle
  ) : super(context, attrs, defStyleAttr) {
    proxy = Delegates.createNearPreferenceDelegateDelegate()
    proxy.loadFromAttribute(context, attrs, defStyleAttr, 0)
  }

  fun isLoading(): Boolean {
    return isLoading
  }

  open fun getSwitch(): View? {
    return checkableView
  }

  fun setOnCheckedStateChangeListener(listener: OnCheckedStateChangeListener) {
    this.checkedStateChangeListener = listener
  }

  fun setHorizontalPadding(
    paddingStart: Int,
    paddingEnd: Int
  ) {
    // Unlike NearPreference.setHorizontalPadding, no notifyChanged call follows, so nothing here
    // requests a rebind.
    proxy.setHorizontalPadding(paddingStart, paddingEnd)
  }

  fun setOnLoadingStateChangedListener(listener: NearLoadingSwitch.OnLoadingStateChangedListener) {
    // Only one outer listener is kept; each call replaces the previous one.
    onLoadingStateChangedListener.setOuterListener(listener)
  }

  private inner class Listener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
      buttonView: CompoundButton,
      isChecked: Boolean
    ) {
      // Run the OnPreferenceChangeListener before storing the new value.
      if (!callChangeListener(isChecked)) {
        // Listener didn't like it, change it back.
        // CompoundButton will make sure we don't recurse.
        buttonView.isChecked = !isChecked
        // The outer listener receives the reverted value, which matches what the switch now shows.
        if (checkedStateChangeListener != null) {
          checkedStateChangeListener!!.onCheckedChanged(buttonView, !isChecked)
        }
        return
      }
      // setChecked stores the accepted value in the preference.
      setChecked(isChecked)
      if (checkedStateChangeListener != null) {
        checkedStateChangeListener!!.onCheckedChanged(buttonView, isChecked)
      }
    }
  }

  private inner class InternalChangedListener : NearLoadingSwitch.OnLoadingStateChangedListener {
    private var mListener: NearLoadingSwitch.OnLoadingStateChangedListener? = null

    override fun onStartLoading() {
      // The flag is updated before forwarding, so isLoading() already returns true inside the
      // outer callback.
      isLoading = true
      if (mListener != null) {
        mListener!!.onStartLoading()
      }
    }

    override fun onStopLoading() {
      isLoading = false
      if (mListener != null) {
        mListener!!.onStopLoading()
      }
    }

    internal fun setOuterListener(listener: NearLoadingSwitch.OnLoadingStateChangedListener) {
      mListener = listener
    }
  }

  interface OnCheckedStateChangeListener {
    fun onCheckedChanged(
      buttonView: CompoundButton,
      isChecked: Boolean
    )
  }
}
