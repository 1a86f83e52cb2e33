/*
 * Shows text that scrolls as a marquee even when the view has no real focus, by always reporting
 * itself as focused; the three constructors simply pass through to the base text view.
 */
package com.coloros.familyguard.detail.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    // always report focus so the marquee keeps scrolling
    override fun isFocused() = true

}
