/*
 * Makes a preference whose summary can hold clickable spans and whose row padding comes from XML,
 * defaulting to 0 at top and bottom and 20dp at start and end. The constructor resolves the
 * padding once. Each bind hands that padding to a delegate, then sets up the summary TextView with
 * link handling and a touch listener. The listener marks the view as pressed while a touch lands
 * inside its current selection.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.preference.NearSpannablePreferenceDelegate

open class NearSpannablePreference : Preference {
  private val proxy: NearSpannablePreferenceDelegate
  private var paddingTop = 0
  private var paddingBottom = 0
  private var paddingStart = 0
  private var paddingEnd = 0

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)
    proxy.handlePadding(holder, paddingStart, paddingTop, paddingEnd, paddingBottom)
    val summaryView = holder.findViewById(android.R.id.summary)
    if (summaryView is TextView) {
      val textView = summaryView
      // A transparent highlight hides the selection background that LinkMovementMethod draws over
      // a touched span.
      textView.highlightColor =
        textView.context.resources.getColor(android.R.color.transparent)
      textView.movementMethod = LinkMovementMethod.getInstance()
      // A new listener is set on every bind, replacing the one from the previous bind.
      textView.setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
          val action = event.actionMasked
          val selStart: Int = textView.selectionStart
          val selEnd: Int = textView.selectionEnd
          val x = event.x
          val y = event.y
          val off = textView.getOffsetForPosition(x, y)
          // Only a touch inside a non-empty selection shows the pressed state
          val action_fail =
            selStart == selEnd || off <= selStart || off >= selEnd
          when (action) {
            MotionEvent.ACTION_DOWN -> {
              if (action_fail) {
                return false
              } else {
                textView.isPressed = true
                textView.invalidate()
              }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
              textView.isPressed = false
              // Pressed is cleared on release or cancel wherever the touch ends, and the redraw is
              // posted 70 ms later.
              textView.postInvalidateDelayed(70)
            }
          }
          // Returning false leaves the event to the TextView itself, so LinkMovementMethod still
          // handles the span click.
          return false
        }
      })
    }
  }

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.preferenceStyle
  ) : super(context, attrs, defStyleAttr) {
    proxy =
      Delegates.createNearSpannablePreferenceDelegateDelegate()
    val typedArray =
      context.obtainStyledAttributes(attrs, R.styleable.NearSpannablePreference, defStyleAttr, 0)
    paddingTop =
      typedArray.getDimensionPixelSize(R.styleable.NearSpannablePreference_android_paddingTop, 0)
    paddingBottom =
      typedArray.getDimensionPixelSize(R.styleable.NearSpannablePreference_android_paddingBottom,
        0)
    // The 20dp fallback is scaled by display density and truncated; at density 1.5 it gives 30px.
    paddingStart =
      typedArray.getDimensionPixelSize(
        R.styleable.NearSpannablePreference_android_paddingStart,
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          20f,
          context.resources.displayMetrics).toInt())
    paddingEnd = typedArray.getDimensionPixelSize(
      R.styleable.NearSpannablePreference_android_paddingEnd,
      TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        20f,
        context.resources.displayMetrics).toInt())
    typedArray.recycle()
  }

  /**
   * notifyChanged triggers a rebind, and handlePadding applies the new values during that bind.
   */
  fun setHorizontalPadding(
    paddingStart: Int,
    paddingEnd: Int
  ) {
    this.paddingStart = paddingStart
    this.paddingEnd = paddingEnd
    notifyChanged()
  }
}
