/*
 * Builds the end-repeat dialog, where the user picks either no end date or a specific end date,
 * and writes each choice straight into the shared RepeatData. initDialog inflates the layout and
 * calls bindViews, which finds the views, seeds the checked state and picker from the data, and
 * only then creates the animators. bindViews must therefore run before any click, since onClick
 * starts the lateinit animators and dereferences datePicker. Option clicks and picker changes
 * update RepeatData and refresh the date caption. confirmRepeatEnd then finalises count, reminder
 * type and startTime and returns the ReadyChecker's answer.
 */
package com.coloros.melrelio.leavemessage.remind.repeatend

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.CheckedTextView
import android.widget.TextView
import app.check.ReadyChecker
import com.coloros.melrelio.leavemessage.remind.bean.RepeatData
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.picker.COUIDatePicker
import com.garberex.appcompat.picker.COUINumberPicker
import evvavan.R
import java.text.DateFormat
import java.util.Calendar

class EndRepeatView(
  context: Context,
  private var mRepeatData: RepeatData,
  private var mMenuItemListener: ReadyChecker
) : COUIAlertDialogBuilder(context),
  View.OnClickListener, COUINumberPicker.f,
  COUIDatePicker.e {
  private var neverOption: CheckedTextView? = null
  private var dateOption: CheckedTextView? = null
  /**
   * Its height is driven by the date-picker animators, and it is made visible before expanding.
   */
  private var datePicker: COUIDatePicker? = null
  private var dateText: TextView? = null
  /**
   * Loaded in bindViews; updateDateText dereferences it with !! whenever the mode is 1.
   */
  private var formatPattern: String? = null

  /**
   * Holds the layout id of the last selected option, not a loop mode number; onClick compares it
   * to decide whether to collapse the picker.
   */
  private var selectedMode: Int = 0
  /**
   * Assigned in initAnimators at the end of bindViews; starting one earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var datePickerCollapseAnimator: ValueAnimator
  private lateinit var datePickerExpandAnimator: ValueAnimator
  private lateinit var numberPickerCollapseAnimator: ValueAnimator
  private lateinit var numberPickerExpandAnimator: ValueAnimator

  /**
   * Stores the new number as snoozeTimes, then refreshes the caption from the unchanged loopMode
   * and endTime.
   */
  override fun a(picker: COUINumberPicker, oldVal: Int, newVal: Int) {
    mRepeatData.snoozeTimes = newVal
    updateDateText(mRepeatData.loopMode, mRepeatData.endTime)
  }

  /**
   * Calendar.Builder leaves the time fields at zero, so endTime becomes that day's midnight in the
   * default time zone; month is zero-based, as with Calendar.MONTH.
   */
  override fun b(picker: COUIDatePicker, year: Int, month: Int, dayOfMonth: Int) {
    val calendar = Calendar.Builder()
      .setDate(year, month, dayOfMonth)
      .build()
    mRepeatData.endTime = calendar.timeInMillis
    updateDateText(mRepeatData.loopMode, mRepeatData.endTime)
  }

  private fun initAnimators() {

    // DatePicker折叠动画（从120dp到0）
    datePickerCollapseAnimator = ValueAnimator.ofInt(dip2px2(context, VIEW_HEIGHT), 0)
    // With a duration of 0 each animator jumps straight to its end value.
    datePickerCollapseAnimator.duration = 0
    datePickerCollapseAnimator.interpolator = PathInterpolator(0.3f, 0f, 0f, 1f)
    datePickerCollapseAnimator.addUpdateListener { animation ->
      val animatedValue = animation.animatedValue as Int
      // Changing layoutParams alone shows nothing until requestLayout triggers a new measure pass;
      // collapsing to 0 leaves visibility untouched.
      datePicker?.layoutParams?.height = animatedValue
      datePicker?.requestLayout()
    }

    // DatePicker展开动画（从0到120dp）
    datePickerExpandAnimator = ValueAnimator.ofInt(0, dip2px2(context, VIEW_HEIGHT))
    datePickerExpandAnimator.duration = 0
    datePickerExpandAnimator.interpolator = PathInterpolator(0.3f, 0f, 0f, 1f)
    datePickerExpandAnimator.addUpdateListener { animation ->
      val animatedValue = animation.animatedValue as Int
      datePicker?.layoutParams?.height = animatedValue
      datePicker?.requestLayout()
    }

    // NumberPicker折叠动画（从120dp到0）
    numberPickerCollapseAnimator = ValueAnimator.ofInt(dip2px2(context, VIEW_HEIGHT), 0)
    numberPickerCollapseAnimator.duration = 0
    numberPickerCollapseAnimator.interpolator = PathInterpolator(0.3f, 0f, 0f, 1f)
    numberPickerCollapseAnimator.addUpdateListener { animation -> animation.animatedValue as Int }

    // NumberPicker展开动画（从0到120dp）
    numberPickerExpandAnimator = ValueAnimator.ofInt(0, dip2px2(context, VIEW_HEIGHT))
    numberPickerExpandAnimator.duration = 0
    numberPickerExpandAnimator.interpolator = PathInterpolator(0.3f, 0f, 0f, 1f)
    numberPickerExpandAnimator.addUpdateListener { animation -> animation.animatedValue as Int }
  }

  /**
   * Only mode 1 yields text; any other mode gives an empty string, which also hides the caption.
   */
  private fun updateDateText(mode: Int, timeMillis: Long) {
    val output = if (mode == 1) {
      val dateFormat: DateFormat = DateFormat.getDateInstance(
        DateFormat.MEDIUM, context.resources.configuration.locale
      )
      // The date is formatted in medium style for the configuration locale and inserted into the
      // loaded pattern.
      String.format(formatPattern!!, dateFormat.format(timeMillis))
    } else {
      ""
    }
    dateText?.visibility = if (output == "") View.GONE else View.VISIBLE
    dateText?.text = output
  }

  fun initDialog(context: Context) {
    // Passing a null parent means the root's layout attributes are not applied.
    val view = LayoutInflater.from(context)
      .inflate(R.layout.dialog_end_repeat, null)
    val dialog = this
    dialog.setTitle(R.string.end_repeat_title)
    bindViews(view)
    dialog.setView(view)
  }

  /**
   * Clicking the already checked option returns at once, so re-selecting it neither restarts an
   * animator nor reseeds the picker.
   */
  override fun onClick(view: View?) {
    // Only the two CheckedTextView options register this listener in bindViews, which keeps the
    // cast valid for them.
    val clickedCheckedTextView = view as CheckedTextView
    if (clickedCheckedTextView.isChecked) {
      return
    }
    val clickedId: Int = clickedCheckedTextView.id
    // Both options are set from the clicked id, so exactly one stays checked.
    neverOption?.isChecked = clickedId == R.id.end_repeat_never
    dateOption?.isChecked = clickedId == R.id.end_repeat_date
    // 根据选项执行picker动画
    if (clickedId == R.id.end_repeat_never) {
      // 不设结束日期：收起datePicker
      if (selectedMode == R.id.end_repeat_date) {
        // Collapses only when leaving the date option.
        datePickerCollapseAnimator.start()
      }
    } else if (clickedId == R.id.end_repeat_date) {
      // 指定日期：展开datePicker
      datePicker?.visibility = View.VISIBLE
      datePickerExpandAnimator.start()
    }
    // Updated after the animation choice, because that choice compares against the previous
    // selection.
    selectedMode = clickedId
    if (clickedId == R.id.end_repeat_never) {
      // loopMode 0 means no end and 1 means an end date; updateDateText and confirmRepeatEnd read
      // these values.
      mRepeatData.loopMode = 0
    } else if (clickedId == R.id.end_repeat_date) {
      mRepeatData.loopMode = 1
      val build = Calendar.Builder()
        .setInstant(mRepeatData.endTime)
        .build()
      datePicker?.q(
        build.get(Calendar.YEAR),
        build.get(Calendar.MONTH),
        build.get(Calendar.DAY_OF_MONTH),
        this
      )
    }
    // The caption is rebuilt from the picker's current day rather than endTime; with loopMode 0 it
    // is simply cleared.
    updateDateText(
      mRepeatData.loopMode,
      Calendar.Builder()
        .setDate(
          datePicker!!.year,
          datePicker!!.month,
          datePicker!!.dayOfMonth
        )
        .build().timeInMillis
    )
  }

  fun bindViews(view: View?) {
    // Loaded first so the updateDateText call at the end of this method can format.
    formatPattern = context.resources.getString(R.string.end_repeat_date_format)
    dateText = view?.findViewById(R.id.end_repeat_date_text)
    neverOption = view?.findViewById(R.id.end_repeat_never)
    dateOption = view?.findViewById(R.id.end_repeat_date)
    neverOption?.setOnClickListener(this)
    dateOption?.setOnClickListener(this)
    datePicker = view?.findViewById(R.id.end_repeat_date_picker)
    // 日期范围设置
    val minCalendar = Calendar.getInstance()
    // The calendar only round-trips createTime, so the minimum date equals createTime.
    minCalendar.timeInMillis = mRepeatData.createTime
    datePicker?.setMinDate(minCalendar.timeInMillis)

    datePicker?.setMaxDate(2145884400000L)
    // count holds the loopMode saved by confirmRepeatEnd, so reopening restores the earlier
    // choice.
    val endType: Int = mRepeatData.count
    neverOption?.isChecked = endType == 0
    dateOption?.isChecked = endType == 1
    // Defaults to the never id; only end type 1 switches to the date id, so type 2 also collapses
    // nothing later.
    selectedMode = R.id.end_repeat_never
    when (endType) {
      1 -> {
        datePicker?.visibility = View.VISIBLE
        selectedMode = R.id.end_repeat_date
      }

      2 -> {
        datePicker?.visibility = View.GONE
      }
    }

    // The picker starts on startTime's date, which confirmRepeatEnd set to endTime for a saved
    // date end.
    val buildDateObj = Calendar.Builder().setInstant(mRepeatData.startTime).build()
    datePicker?.q(
      buildDateObj.get(Calendar.YEAR),
      buildDateObj.get(Calendar.MONTH),
      buildDateObj.get(Calendar.DAY_OF_MONTH),
      this
    )
    // endTime is re-derived from the picker's day at midnight so it matches what the picker shows.
    mRepeatData.endTime = Calendar.Builder()
      .setDate(datePicker!!.year, datePicker!!.month, datePicker!!.dayOfMonth)
      .build().timeInMillis
    // Uses endType, not loopMode, so the caption appears only for a saved date end.
    updateDateText(endType, mRepeatData.endTime)
    // Created last, after datePicker is bound, since their listeners resize it.
    initAnimators()
  }

  /**
   * count takes loopMode for the next bindViews; mode 1 sets reminder type 3 and copies endTime
   * into startTime, mode 2 uses snoozeTimes as the type with startTime -1, and any other mode sets
   * startTime -1 and type 3.
   */
  fun confirmRepeatEnd(): Boolean {
    mRepeatData.count = mRepeatData.loopMode
    when (mRepeatData.loopMode) {
      1 -> {
        mRepeatData.setReminderType(3)
        mRepeatData.startTime = mRepeatData.endTime
      }

      2 -> {
        mRepeatData.setReminderType(mRepeatData.snoozeTimes)
        mRepeatData.startTime = -1
      }

      else -> {
        mRepeatData.startTime = -1
        mRepeatData.setReminderType(3)
      }
    }
    return mMenuItemListener.isReady()
  }

  private fun dip2px2(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 120dp at density 1.33 gives 159.6
    // + 0.5 = 160.1, so 160 rather than 159.
    return (dpValue * scale + 0.5f).toInt()
  }

  companion object {
    // picker展开后的高度（dp）
    private const val VIEW_HEIGHT = 120F
  }
}
