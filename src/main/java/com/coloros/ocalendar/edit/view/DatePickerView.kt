/*
 * A date panel that shows either a lunar or a solar picker inside pickerContainer, and the chosen
 * date as text in timeValueText, both tied to one millisecond value, time. Setting time redraws
 * the active picker. A date change inside a picker writes year, month and day into a shared
 * Calendar, updates time and notifies onDateChangeListener. Callers set time and then call
 * setLunarMode, which builds the needed picker on first use and hides the container; a toggle
 * image shows or hides it again.
 */
package com.coloros.ocalendar.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.coloros.ocalendar.LayoutIds
import com.coloros.ocalendar.R
import com.garberex.appcompat.picker.COUIDatePicker
import com.garberex.appcompat.picker.COUILunarDatePicker
import lunar.LunarCalendar
import app.calendar.util.CalendarHelper
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

class DatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Picker callbacks assign this too, so after each pick the picker and text are redrawn from
     * the new value.
     */
    var time: Long = 0L
        set(value) {
            if (field != value) {
                field = value
                refreshPicker()
            }
        }
    var pickerContainer: FrameLayout? = null
    var timeValueText: AppCompatTextView? = null
    var onDateChangeListener: OnDateChangeListener? = null
    /**
     * Starts as null, so a first setLunarMode(null) returns at once, while false builds the solar
     * picker.
     */
    private var lunarMode: Boolean? = null
    var lunarDatePicker: COUILunarDatePicker? = null
    var datePicker: COUIDatePicker? = null

    /**
     * One Calendar is reused for every conversion. It keeps the time of day of the last time
     * written into it, so a picked date keeps that hour and minute: 09:30 on 1 May, moved to 3
     * May, gives 09:30 on 3 May.
     */
    private val calendar by lazy {
        Calendar.getInstance()
    }

    fun setLunarMode(inLunarMode: Boolean?) {
        if (lunarMode == inLunarMode) {
            // not change
            return
        }
        lunarMode = inLunarMode
        if (lunarMode == true) {
            showLunarPicker()
        } else {
            showSolarPicker()
        }
        // The container is hidden on every real mode change; the caller or the toggle image shows
        // it again.
        pickerContainer?.visibility = View.GONE
    }

    private fun showLunarPicker() {
        // Built once and reused across mode switches; minDate and maxDate limit the dates it
        // offers.
        if (lunarDatePicker == null) {
            lunarDatePicker = COUILunarDatePicker(context).apply {
                // 2099-12-31 23:59:59 (UTC+8)
                maxDate = 4102415999000L
                minDate = CalendarHelper.startEpochMillis
                setOnDateChangedListener { v: COUILunarDatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                    onLunarDateChanged(v, year, month, dayOfMonth)
                }
            }
        }
        pickerContainer?.let {
            it.removeAllViews()
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the picker fills the width and wraps
            // its height.
            it.addView(lunarDatePicker, FrameLayout.LayoutParams(-1, -2))
        }
        refreshPicker()
    }

    private fun onLunarDateChanged(v: COUILunarDatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The picker reports a zero-based month, so the text gets month + 1.
        timeValueText?.text = LunarCalendar.formatLunarDate(year, month + 1, dayOfMonth)
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        time = calendar.timeInMillis
        onDateChangeListener?.onTimeChanged(time)
    }

    private fun showSolarPicker() {
        if (datePicker == null) {
            datePicker = COUIDatePicker(context).apply {
                // 2099-12-31 23:59:59 (UTC+8)
                maxDate = 4102415999000L
                minDate = CalendarHelper.startEpochMillis
                setOnDateChangedListener { picker: COUIDatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                    onSolarDateChanged(picker, year, month, dayOfMonth)
                }
            }
        }
        pickerContainer?.let {
            it.removeAllViews()
            it.addView(datePicker, FrameLayout.LayoutParams(-1, -2))
        }
        refreshPicker()
    }

    private fun onSolarDateChanged(picker: COUIDatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // refresh calendar
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        timeValueText?.text = formatDate(calendar)
        time = calendar.timeInMillis

        // call listener
        onDateChangeListener?.onTimeChanged(time)
    }

    private fun onPickerContainerToggle(v: View) {
        pickerContainer?.let {
            if (it.visibility == View.VISIBLE) {
                // The listener hears about the new visibility before the change is applied.
                onDateChangeListener?.onPickerVisibilityChanged(false)
                it.visibility = View.GONE
            } else {
                onDateChangeListener?.onPickerVisibilityChanged(true)
                it.visibility = View.VISIBLE
            }
        }
    }

    private fun refreshPicker() {
        // In lunar mode the text is read back from the lunar picker's own year, month and day, and
        // nothing is shown while that picker is not built. In solar mode the text comes straight
        // from time.
        if (lunarMode == true) {
            calendar.timeInMillis = time
            lunarDatePicker?.v(
                calendar[Calendar.YEAR], calendar[Calendar.MONTH],
                calendar[Calendar.DATE]
            )
            lunarDatePicker?.let {
                timeValueText?.text = LunarCalendar.formatLunarDate(
                    it.year, it.month + 1,
                    it.dayOfMonth
                )
            }
        } else {
            calendar.timeInMillis = time
            timeValueText?.text = formatDate(calendar)
            datePicker?.z(
                calendar[Calendar.YEAR], calendar[Calendar.MONTH],
                calendar[Calendar.DATE]
            )
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout's views are found only here, after XML inflation; until then the nullable
        // fields stay null and the ?. calls skip them.
        LayoutInflater.from(context).inflate(LayoutIds.datePickerView, this)
        pickerContainer = findViewById(R.id.picker_container)
        timeValueText = findViewById(R.id.time_value_text)
        val pickToggleImage = findViewById<View>(R.id.pick_toggle_image)
        pickToggleImage?.setOnClickListener { onPickerContainerToggle(it) }
    }

    private fun formatDate(calendar: Calendar): String {
        // MEDIUM date style for the default locale and time zone; only the Calendar's instant is
        // used.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(calendar.timeInMillis))
    }

    interface OnDateChangeListener {
        /**
         * Called when time selected.
         */
        fun onTimeChanged(time: Long)

        /**
         * Called when visibility of picker change.
         * Not included for visibility change via call method [setLunarMode].
         */
        fun onPickerVisibilityChanged(visible: Boolean)
    }
}
