/*
 * A collapsible header that shows one timestamp as text and, when tapped, shows or hides either
 * the time picker or the date picker, depending on timeMode. Assigning `time` reformats the text
 * and pushes the value into the picker for the current mode. Picker changes go first to
 * pickerChangeListener.acceptTime, and only accepted values are written back to `time`. Child
 * views are looked up only in onFinishInflate, so before that the nullable view fields are null
 * and display updates do nothing visible.
 */
package com.coloros.ocalendar.edit.view

import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import app.calendar.util.CalendarHelper
import com.coloros.ocalendar.LayoutIds
import com.coloros.ocalendar.ResourceIds
import com.coloros.ocalendar.ThemeAttrIds
import com.garberex.appcompat.picker.COUIDatePicker
import com.garberex.appcompat.picker.COUITimePicker
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale

/**
 * 标题栏，点击后展开或收起时间选择器或日期选择器。
 */
open class TimePickerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attributeSet,
    defStyleAttr
) {
    /**
     * These stay null until onFinishInflate binds them, and every use goes through ?., so calls
     * made before inflation are skipped silently.
     */
    var desContainer: ViewGroup? = null
    var titleText: AppCompatTextView? = null
    var contentText: AppCompatTextView? = null

    /**
     * 时间选择器，允许为null。
     */
    var timePicker: COUITimePicker? = null

    /**
     * 日期选择器。
     */
    var datePicker: COUIDatePicker? = null

    /**
     * Time 变化通知
     */
    var pickerChangeListener: PickerChangeListener? = null

    /**
     * 标题
     */
    var title: String? = null

    /**
     * Starts at 0; the setter returns early on an equal value, so assigning 0 first, or repeating
     * the current millis, neither reformats the text nor resets the picker.
     */
    var time = 0L
        set(value) {
            if (value != field) {
                field = value
                updateDisplay(value)
            }
        }

    /**
     * Time模式或者Date模式，默认是Time模式。
     */
    var timeMode = true
        set(value) {
            // refreshVisibility hides both pickers, so after a mode switch the user must tap the
            // header again to open the new mode's picker.
            if (value != field) {
                field = value
                refreshVisibility()
            }
        }

    /**
     * Reads the title attribute from the XML attributes or the default style; it is copied into
     * titleText once, in onFinishInflate, and assigning title later does not update the text view.
     */
    init {
        // init each attr , such as title text.
        val a = context.obtainStyledAttributes(
            attributeSet,
            intArrayOf(ThemeAttrIds.timePickerTitle),
            defStyleAttr,
            0
        )
        title = a.getString(0)
        a.recycle()
    }

    /**
     * Builds a Calendar in the default time zone from the millis. Time mode shows date, year and
     * time; date mode shows a medium date.
     */
    private fun updateDisplay(value: Long) {
        val calander = Calendar.getInstance().apply {
            timeInMillis = value
        }
        if (timeMode) {
            contentText?.text = formatTimeRange(value)
            timePicker?.setTimePicker(calander)
        } else {
            contentText?.text = formatDate(calander)
            // The listener is detached while the picker is set from code, then reattached below,
            // so this update does not call acceptTime or reassign time.
            datePicker?.setOnDateChangedListener(null)
            datePicker?.z(
                calander[Calendar.YEAR],
                calander[Calendar.MONTH],
                calander[Calendar.DAY_OF_MONTH]
            )
            datePicker?.setOnDateChangedListener(dateChangeListener)
        }
    }

    /**
     * Order matters here: views are inflated and bound before the range, title and listeners are
     * applied to them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // inflate the content layout.
        val contentView = LayoutInflater.from(context)
            .inflate(LayoutIds.timePickerView, this)
        // inflate with `this` as root attaches the layout as children and returns this view, so
        // these lookups search its own subtree.
        desContainer = contentView.findViewById(ResourceIds.desContainer)
        titleText = contentView.findViewById(ResourceIds.titleText)
        contentText = contentView.findViewById(ResourceIds.contentText)

        timePicker = contentView.findViewById(ResourceIds.timePicker)
        // The selectable range runs from CalendarHelper.startEpochMillis to MAX_DATE_MILLIS.
        datePicker = contentView.findViewById(ResourceIds.datePicker)
        // earliest date can be select.
        datePicker?.setMinDate(CalendarHelper.startEpochMillis)
        // max date can be select.
        datePicker?.setMaxDate(MAX_DATE_MILLIS)

        titleText?.text = title

        // A tap toggles only the picker for the current mode. The Boolean passed to onModeChanged
        // is whether that picker is now expanded, not timeMode.
        desContainer?.setOnClickListener {
            val picker = if (timeMode) {
                timePicker
            } else {
                datePicker
            }
            picker?.apply {
                if (visibility == View.VISIBLE) {
                    collapseView(this)
                    // 通知Date模式改变
                    pickerChangeListener?.onModeChanged(false)
                } else {
                    // On expand, updateDisplay(time) pushes the stored time back into the picker,
                    // which may still show a value that acceptTime rejected.
                    expandView(this)
                    // 通知Date模式改变
                    pickerChangeListener?.onModeChanged(true)
                    // 重新刷新一下
                    updateDisplay(time)
                }
            }
        }

        // If pickerChangeListener is null, predict is null and the change is never stored; the
        // same happens when acceptTime returns false, and time keeps its old value.
        timePicker?.setOnTimeChangeListener { _, calendar ->
            val selectDate = calendar.timeInMillis
            val predict = pickerChangeListener?.acceptTime(calendar.timeInMillis)
            predict?.apply {
                if (this) {
                    contentText?.text = formatTimeRange(selectDate)
                    // Assigning time goes through its setter, which calls updateDisplay and sets
                    // the text and picker again.
                    time = selectDate
                }
            }
        }

        // set the date listener on date picker.
        datePicker?.setOnDateChangedListener(dateChangeListener)
    }

    // 增加日期监听事件
    private val dateChangeListener = COUIDatePicker.e_2 { picker, year, month, dayOfMonth ->
        val selectDate = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }
        // selectDate keeps the hour, minute, second and millisecond of the moment this callback
        // runs; only year, month and day come from the picker.
        val predict = pickerChangeListener?.acceptTime(selectDate.timeInMillis)
        predict?.apply {
            if (this) {
                contentText?.text = formatDate(selectDate)
                // The setter's updateDisplay detaches this listener before setting the picker, so
                // the assignment does not call back into itself.
                time = selectDate.timeInMillis
            }
        }
    }

    /**
     * 收起来View.
     */
    private fun collapseView(v: View) {
        v.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val initialHeight = v.measuredHeight
        // GONE removes the picker from layout, so the view shrinks back to the header.
        v.visibility = View.GONE
        v.requestLayout()
    }

    /**
     * 更新TimePickerView。
     */
    private fun refreshVisibility() {
        // Both pickers are hidden whichever mode is now active.
        timePicker?.visibility = View.GONE
        datePicker?.visibility = View.GONE
        updateDisplay(time)
    }

    /**
     * 展开View。
     */
    private fun expandView(v: View) {
        v.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val targetHeight = v.measuredHeight
        // Height drops to 0 and then becomes WRAP_CONTENT before requestLayout, so the next layout
        // gives the picker its full wrapped height.
        v.layoutParams.height = 0
        v.visibility = View.VISIBLE
        v.layoutParams.height = LayoutParams.WRAP_CONTENT
        v.requestLayout()
    }

    /**
     * StartTime picker listener.
     */
    interface PickerChangeListener {
        /**
         * Time is valid.
         *
         * @param selectDate select date.
         * @return true if success other wise false.
         */
        fun acceptTime(selectDate: Long): Boolean

        /**
         * TimePickView模式发生改变。
         *
         * @param isTimeMode Time模式还是日期模式。
         */
        fun onModeChanged(isTimeMode: Boolean)
    }

    /**
     * 日期格式化.
     */
    private fun formatDate(c: Calendar): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(c.timeInMillis))

    /**
     * 格式化时间.
     */
    private fun formatTimeRange(startTime: Long): String {
        // The same start and end make a single instant rather than a range; the Formatter uses the
        // default locale.
        return DateUtils.formatDateRange(
            context,
            Formatter(StringBuilder(50), Locale.getDefault()),
            startTime,
            startTime,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_TIME
        ).toString()
    }

    /**
     * MAX_DATE_MILLIS is the upper bound passed to the date picker in onFinishInflate.
     */
    companion object {
        /**
         * Latest selectable date: 2099-12-31 23:59:59 (UTC+8).
         */
        private const val MAX_DATE_MILLIS = 4102415999000L
    }
}
