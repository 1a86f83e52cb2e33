/*
 * Shows a bottom-sheet dialog where the user picks how a repeating reminder ends: never, or on a
 * date chosen in a date picker. onCreate inflates and sizes the sheet, then calls setupToolbar and
 * bindViews. bindViews copies the state of the given RepeatData into the option checkboxes and the
 * picker, then builds the height animators. Option clicks, picker changes and Save write straight
 * into that same RepeatData object, and each change refreshes the remark line. Cancel and Save
 * dismiss the sheet only when the EndRepeatListener callback returns true.
 */
package com.coloros.familyguard.leavemessage.remind.repeatend

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.CheckedTextView
import android.widget.TextView
import com.coloros.familyguard.leavemessage.R
import com.coloros.melrelio.leavemessage.remind.LeaveMessageDialog
import com.coloros.familyguard.leavemessage.remind.listener.EndRepeatListener
import com.coloros.melrelio.leavemessage.remind.bean.RepeatData
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog
import com.garberex.appcompat.widget.COUIDatePicker
import com.garberex.appcompat.widget.COUINumberPicker
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import java.text.DateFormat
import java.util.Calendar

class EndRepeatDialog(private val activity: Activity, private val repeatData: RepeatData, private val menuItemListener: EndRepeatListener) : COUIBottomSheetDialog(activity, R.style.DefaultBottomSheetDialog), View.OnClickListener, COUIDatePicker.c, COUINumberPicker.f {
    /**
     * Holds the view id of the option selected last, so onClick can tell whether the picker is
     * currently expanded; it is 0 until bindViews runs.
     */
    private var checkedOptionId: Int = 0
    private var dateCheckBox: CheckedTextView? = null
    /**
     * Loaded in bindViews; updateRemarkText reads it with !!, so it must be set before a remark of
     * type 1 is built.
     */
    private var dateFormatText: String? = null
    private var datePicker: COUIDatePicker? = null
    /**
     * All four animators are lateinit and are only created by initAnimators at the end of
     * bindViews, so an onClick before that throws UninitializedPropertyAccessException.
     */
    private lateinit var datePickerCollapseAnimator: ValueAnimator
    private lateinit var datePickerExpandAnimator: ValueAnimator
    private var neverCheckBox: CheckedTextView? = null
    private lateinit var numberPickerCollapseAnimator: ValueAnimator
    private lateinit var numberPickerExpandAnimator: ValueAnimator
    private var remarkView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val rootView = activity.layoutInflater.inflate(R.layout.dialog_end_repeat, null)
        // The content view is set before super.onCreate, and the sheet's layout params are changed
        // after it.
        setContentView(rootView)
        super.onCreate(savedInstanceState)
        window?.findViewById<View>(R.id.design_bottom_sheet)?.layoutParams?.let {
            // The width comes from the shared LeaveMessageDialog helper, and the height wraps the
            // content.
            it.width = LeaveMessageDialog.computeDialogWidth(context)
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        setupToolbar(rootView)
        bindViews(rootView)
    }

    private fun onCancelClicked() {
        // The listener can veto closing: on false the sheet stays open with its current
        // selections.
        if (menuItemListener.onCancel()) {
            dismiss()
        }
    }

    private fun onSaveClicked() {
        val data = repeatData
        // Example: with repeatCount 2, this sets lastRepeatCount to 2, repeatUnit to 2 and endDate
        // to -1. With repeatCount 1, endDate takes the picked date.
        data.lastRepeatCount = data.repeatCount
        if (data.repeatCount == 1) {
            data.repeatUnit = 3
            data.endDate = data.pickedEndDate
        } else if (data.repeatCount == 2) {
            data.repeatUnit = data.lastRepeatCount
            data.endDate = -1
        } else {
            data.endDate = -1
            data.repeatUnit = 3
        }
        if (menuItemListener.onSave()) {
            dismiss()
        }
    }

    /**
     * Called from onCreate after setupToolbar; it expects the view inflated from
     * dialog_end_repeat.
     */
    fun bindViews(view: View?) {
        val data = repeatData
        dateFormatText = activity.resources.getString(R.string.end_repeat_date)
        remarkView = view?.findViewById(R.id.tv_remark)
        neverCheckBox = view?.findViewById(R.id.check_never)
        dateCheckBox = view?.findViewById(R.id.check_date)
        neverCheckBox?.setOnClickListener(this)
        dateCheckBox?.setOnClickListener(this)
        datePicker = view?.findViewById(R.id.picker_date)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = data.startTime
        // The earliest selectable date is the repeat's start time.
        datePicker?.minDate = calendar.timeInMillis
        datePicker?.maxDate = 2145884400000L
        val endType = data.endType
        // endType 0 checks "never" and 1 checks "date". For any other value, both boxes stay
        // unchecked, while checkedOptionId still defaults to the never option.
        neverCheckBox?.isChecked = endType == 0
        dateCheckBox?.isChecked = endType == 1
        checkedOptionId = R.id.check_never
        when (endType) {
            1 -> {
                datePicker?.visibility = View.VISIBLE
                checkedOptionId = R.id.check_date
            }
            2 -> datePicker?.visibility = View.GONE
        }
        val c = Calendar.Builder().setInstant(data.pickedEndDate).build()
        datePicker?.a(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this)
        // The picked date is read back from the picker, and the Calendar.Builder is given no time
        // fields. pickedEndDate therefore becomes local midnight of whatever day the picker
        // actually shows.
        data.pickedEndDate = Calendar.Builder().setDate(
            datePicker!!.year,
            datePicker!!.month,
            datePicker!!.dayOfMonth
        ).build().timeInMillis
        updateRemarkText(endType, data.endDate, data.repeatInterval)
        initAnimators()
    }

    private fun initAnimators() {
        // Each frame writes the animated value into the picker's layout height and requests
        // layout. The height runs between 0 and 120dp in pixels over 400 ms.
        datePickerCollapseAnimator = ValueAnimator.ofInt(dip2px2(activity, 120f), 0)
        datePickerCollapseAnimator.duration = 400
        datePickerCollapseAnimator.interpolator = PathInterpolator(0.3f, 0f, 0f, 1f)
        datePickerCollapseAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            datePicker?.let {
                val lp = it.layoutParams
                if (lp != null) {
                    lp.height = value
                }
                it.requestLayout()
            }
        }
        datePickerExpandAnimator = ValueAnimator.ofInt(0, dip2px2(activity, 120f))
        datePickerExpandAnimator.duration = 400
        datePickerExpandAnimator.interpolator = PathInterpolator(0.3f, 0f, 0f, 1f)
        datePickerExpandAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            datePicker?.let {
                val lp = it.layoutParams
                if (lp != null) {
                    lp.height = value
                }
                it.requestLayout()
            }
        }
        // The number picker animators only read the animated value
        numberPickerCollapseAnimator = ValueAnimator.ofInt(dip2px2(activity, 120f), 0)
        numberPickerCollapseAnimator.duration = 400
        numberPickerCollapseAnimator.interpolator = PathInterpolator(0.3f, 0f, 0f, 1f)
        numberPickerCollapseAnimator.addUpdateListener {
            it.animatedValue as Int
        }
        numberPickerExpandAnimator = ValueAnimator.ofInt(0, dip2px2(activity, 120f))
        numberPickerExpandAnimator.duration = 400
        numberPickerExpandAnimator.interpolator = PathInterpolator(0.3f, 0f, 0f, 1f)
        numberPickerExpandAnimator.addUpdateListener {
            it.animatedValue as Int
        }
    }

    private fun dip2px2(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel. Example: 120dp at density 2.75 gives 330.5,
        // which becomes 330.
        return (dp * scale + 0.5f).toInt()
    }

    override fun onClick(v: View?) {
        val data = repeatData
        val checkedView = v as CheckedTextView
        // Tapping an option that is already checked does nothing, so no animation replays and
        // endType is left unchanged.
        if (checkedView.isChecked) {
            return
        }
        val id = v.id
        neverCheckBox?.isChecked = id == R.id.check_never
        dateCheckBox?.isChecked = id == R.id.check_date
        when (id) {
            R.id.check_date -> {
                datePicker?.visibility = View.VISIBLE
                datePickerExpandAnimator.start()
            }
            // The collapse only runs when the date option was selected before, so the picker never
            // animates from its full height when it was not shown.
            R.id.check_never -> if (checkedOptionId == R.id.check_date) {
                datePickerCollapseAnimator.start()
            }
        }
        // This update must come after the animation branch, because that branch reads the previous
        // selection.
        checkedOptionId = id
        when (id) {
            R.id.check_never -> data.endType = 0
            R.id.check_date -> {
                data.endType = 1
                val c = Calendar.Builder().setInstant(data.endDate).build()
                datePicker?.a(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this)
            }
        }
        val endType = data.repeatCount
        // The remark is built from the date the picker shows now, not from the stored endDate.
        updateRemarkText(endType, Calendar.Builder().setDate(
            datePicker!!.year,
            datePicker!!.month,
            datePicker!!.dayOfMonth
        ).build().timeInMillis, data.lastRepeatCount)
    }

    override fun onValueChange(numberPicker: COUINumberPicker?, oldValue: Int, newValue: Int) {
        val data = repeatData
        // repeatCount is the value that onSaveClicked later branches on.
        data.repeatCount = newValue
        updateRemarkText(data.repeatCount, data.endDate, data.lastRepeatCount)
    }

    override fun onDateChanged(view: COUIDatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val data = repeatData
        // Every picker change overwrites pickedEndDate with local midnight of the chosen day. Only
        // Save copies it into endDate, and only when repeatCount is 1.
        data.pickedEndDate = Calendar.Builder().setDate(year, month, dayOfMonth).build().timeInMillis
        updateRemarkText(data.repeatCount, data.pickedEndDate, data.lastRepeatCount)
    }

    private fun updateRemarkText(type: Int, dateMillis: Long, interval: Int) {
        var remark = ""
        // Only type 1 produces text: the chosen date, formatted with the configuration's locale,
        // goes into the end_repeat_date string. Every other type leaves the remark empty.
        if (type == 1) {
            val format = dateFormatText!!
            var time = DateFormat.getDateInstance(2, activity.resources.configuration.locale)
            remark = String.format(format, time.format(dateMillis))
        }
        // An empty remark hides the view entirely instead of leaving a blank line.
        remarkView?.visibility = if (remark == "") View.GONE else View.VISIBLE
        remarkView?.text = remark
    }

    private fun setupToolbar(view: View?) {
        // With no root view, no title is set and no cancel or save handlers are attached.
        if (view == null) {
            return
        }
        val toolbar = view.findViewById<COUIToolbar>(R.id.normal_bottom_sheet_toolbar)
        if (toolbar != null) {
            toolbar.title = toolbar.context.getString(R.string.end_repeat)
            toolbar.setIsTitleCenterStyle(true)
        }
        // Both listeners forward to onCancelClicked and onSaveClicked, so the listener's return
        // value decides whether the sheet closes.
        val cancelBtnListener = View.OnClickListener { onCancelButtonClick(it) }
        val saveBtnListener = View.OnClickListener { onSaveButtonClick(it) }
        a(false, activity.getString(R.string.cancel), cancelBtnListener, null, null, activity.getString(R.string.save), saveBtnListener)
    }

    private fun onCancelButtonClick(v: View?) {
        onCancelClicked()
    }

    private fun onSaveButtonClick(v: View?) {
        onSaveClicked()
    }

    companion object {
    }
}
