/*
 * Fills one included event slot on the home calendar card from a HomeCalendarItem, and can blank
 * that slot again. The item's type picks a matching title, icon and background, and the row
 * position picks the start margin. homeCalendarEvent also makes the slot visible and sets its
 * click handler. hideHomeCalendarEvent undoes the visibility and the click.
 */
package com.coloros.ocalendar.homeitem

import android.view.View
import android.view.ViewGroup
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.widget.ScaleTouchListener
import com.coloros.ocalendar.BackgroundRes
import com.coloros.ocalendar.StringRes2
import com.coloros.ocalendar.databinding.IncludeHomeCalendarEventBinding
import res.DimenIds

internal fun IncludeHomeCalendarEventBinding.homeCalendarEvent(
    homeCalendar: HomeCalendarItem,
    position: Int,
    onClick: ((View) -> Unit)? = null
) {
    var textRes: Int
    var backgroundRes: Int
    var backGroundId: Int
    val type: Int = homeCalendar.type
    // Types 1 to 3 each have their own resources. Any other value, such as 0 or 7, falls back to
    // the "other" title, icon and background.
    when (type) {
        1 -> {
            textRes = StringRes2.event_type_one_title
            backgroundRes = BackgroundRes.event_type_one_icon
            backGroundId = BackgroundRes.event_type_one_background
        }
        2 -> {
            textRes = StringRes2.event_type_two_title
            backgroundRes = BackgroundRes.event_type_two_icon
            backGroundId = BackgroundRes.event_type_two_background
        }
        3 -> {
            textRes = StringRes2.event_type_three_title
            backgroundRes = BackgroundRes.event_type_three_icon
            backGroundId = BackgroundRes.event_type_three_background
        }
        else -> {
            textRes = StringRes2.event_type_other_title
            backgroundRes = BackgroundRes.event_type_other_icon
            backGroundId = BackgroundRes.event_type_other_background
        }
    }
    image.setImageResource(backgroundRes)
    titleView.setText(textRes)
    container.setBackgroundResource(backGroundId)
    timeView.text = homeCalendar.time
    descView.text = homeCalendar.name
    root.setOnTouchListener(ScaleTouchListener())
    // Passing no onClick (the default null) clears any listener left from an earlier bind.
    root.setOnClickListener(onClick)
    root.visibility = View.VISIBLE

    // Parity alternates the margin: positions 0, 2 and 4 get the even margin, and 1, 3 and 5 get
    // the odd one. A negative odd position gives -1 here, which is not 0, so it also takes the odd
    // margin.
    val itemMargin: Int = if (position % 2 == 0) {
        BaseApplication.appContext.resources.getDimensionPixelSize(DimenIds.even_item_margin_start)
    } else {
        BaseApplication.appContext.resources.getDimensionPixelSize(DimenIds.odd_item_margin_start)
    }
    // The margin is set only when the parent gave MarginLayoutParams. Assigning the params back
    // makes the view request a new layout, so the changed margin takes effect.
    if (container.layoutParams is ViewGroup.MarginLayoutParams) {
        val layoutParams = container.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = itemMargin
        container.layoutParams = layoutParams
    }
    // The time view gets the same start margin as the container, so it lines up with the
    // container's left edge.
    if (timeView.layoutParams is ViewGroup.MarginLayoutParams) {
        val timeLayoutParams = timeView.layoutParams as ViewGroup.MarginLayoutParams
        timeLayoutParams.marginStart = itemMargin
        timeView.layoutParams = timeLayoutParams
    }
}

internal fun IncludeHomeCalendarEventBinding.hideHomeCalendarEvent() {
    // INVISIBLE keeps the slot's space in the layout, unlike GONE. Clearing the listener stops
    // taps on the hidden slot from firing the last event's handler.
    root.visibility = View.INVISIBLE
    root.setOnClickListener(null)
}
