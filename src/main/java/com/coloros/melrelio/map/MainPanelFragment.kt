/*
 * Presents a bottom-sheet panel for choosing a fence's start time, end time and repeat weekdays,
 * and writes the result back to the hosting FenceEditActivity. onCreateView fetches the
 * activity-scoped FenceEditViewModel, reads the FenceSetData and mode flag from the arguments, and
 * builds the picker view before the panel itself is created. While the user edits, picker
 * listeners keep the view model's fenceName (start), fenceRemark (end) and weekDays current and
 * refresh the labels. The toolbar's confirm action copies the picker times and weekDays into the
 * FenceSetData, hands it to the activity and the on-screen FenceSetView, then dismisses the parent
 * sheet.
 */
package com.coloros.melrelio.map

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import color.ColorUtils2
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.FontScaleUtils
import com.coloros.melrelio.common.widget.WeekPicker
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.ui.FenceSetView
import com.coloros.melrelio.map.vm.FenceEditViewModel
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.picker.COUITimeLimitPicker
import app.fence.FenceUtils
import theme.ColorAttrs

/**
 * 围栏生效时间与重复日期的设置面板
 */
class MainPanelFragment : COUIPanelFragment() {

    companion object {
        private const val TAG = "MainPanelFragment"
        private const val FENCE_ONE_DATE = "FenceOneData"
        /**
         * Days in a week; used as the modulus that maps stored day slots 1..7 onto picker
         * positions 0..6.
         */
        private const val WEEK_DAYS_SUM = 7
        /**
         * Stored weekday arrays hold a "no day selected" flag at index 0 followed by seven day
         * slots, hence 8.
         */
        private const val WEEK_DATE_CHECK_ARRAY_LENGTH = 8
        /**
         * Argument key for a flag that, when true, keeps getSetFenceTimeView from calling
         * initEditState.
         */
        private const val CHANGE_UI_MODE = "ChangeUIMode"
    }

    /**
     * Child fragment that initView places into the panel's content area.
     */
    private var childFragment: TimeColorBottomSheetDialogFragment? = null
    /**
     * Fence data passed in through arguments; it receives the chosen times and days when the user
     * confirms.
     */
    private var mFenceOneData: FenceSetData? = null
    /**
     * Picker view built in onCreateView; the confirm action reads the current picker values from
     * it.
     */
    private var mCustomView: View? = null
    /**
     * Summary view looked up in the activity's layout and refreshed after confirm; it stays null
     * if the activity lacks that id.
     */
    private var mFenceSetView: FenceSetView? = null

    /**
     * Activity-scoped, so the same instance is shared with the activity and outlives this panel
     * being recreated.
     */
    var mViewModel: FenceEditViewModel? = null
    private var mChangeUIMode: Boolean? = false

    override fun initView(view: View) {
        super.initView(view)
        hideDragView()
        initToolbar()
        setPanelDragListener { false }
        // A new child is created on each initView call and replaces whatever currently occupies
        // contentResId.
        childFragment = TimeColorBottomSheetDialogFragment()
        childFragmentManager.beginTransaction()
            .replace(contentResId, childFragment!!)
            .commit()
    }

    private fun initToolbar() {
        val toolbar = toolbar
        toolbar.visibility = View.VISIBLE
        toolbar.setIsTitleCenterStyle(true)
        setupToolbar(
            toolbar, toolbar.context.getString(R.string.map_fence_time_title), { dismissPanel() },
            {
                AppLog.d(TAG, " datePick mTimePanel setOnSelectTimeBack")
                // Times are read straight from the pickers rather than from the view model and
                // formatted as two-digit HH:mm, e.g. hour 7 and minute 5 give "07:05"; if
                // mCustomView is null, the start and end times stay unchanged.
                val startTimePicker = mCustomView?.findViewById<COUITimeLimitPicker>(R.id.start_picker)
                val endTimePicker = mCustomView?.findViewById<COUITimeLimitPicker>(R.id.end_picker)
                startTimePicker?.also {
                    mFenceOneData?.startTime = FenceUtils.formatTwoDigits(startTimePicker.currentHour) +
                        ":" + FenceUtils.formatTwoDigits(startTimePicker.currentMinute)
                }
                endTimePicker?.also {
                    mFenceOneData?.endTime = FenceUtils.formatTwoDigits(endTimePicker.currentHour) +
                        ":" + FenceUtils.formatTwoDigits(endTimePicker.currentMinute)
                }
                // Copies the view model's 8-slot weekday array (flag plus seven days); nothing is
                // written if mFenceOneData is null.
                mFenceOneData?.apply {
                    mFenceOneData?.dateChecked = mViewModel?.weekDays
                }
                (activity as FenceEditActivity).apply {
                    // The cast throws if the host is not a FenceEditActivity, and the activity
                    // receives the data even when it is null.
                    setFenceSetData(mFenceOneData)
                }
                mFenceOneData?.apply {
                    mFenceSetView?.updateData(this)
                }
                dismissPanel()
            })
        // Back navigation closes the panel without copying anything into the fence data.
        toolbar.setNavigationOnClickListener { dismissPanel() }
        setToolbar(toolbar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.apply {
            // Must be assigned before getSetFenceTimeView runs, because that method reads times
            // and weekdays from the view model.
            mViewModel = ViewModelProvider(this).get(FenceEditViewModel::class.java)
        }
        mFenceOneData = arguments?.getParcelable(FENCE_ONE_DATE)
        // Null when no arguments were supplied, in which case the non-null assertion in
        // getSetFenceTimeView throws.
        mChangeUIMode = arguments?.getBoolean(CHANGE_UI_MODE)
        // Built only while attached to an activity; otherwise mCustomView stays null.
        mCustomView = activity?.let { getSetFenceTimeView(it, mChangeUIMode, savedInstanceState) }
        mFenceSetView = activity?.findViewById(R.id.set_fence_set_view)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onShow(isShow: Boolean?) {
        super.onShow(isShow)
        val dialog = (parentFragment as? COUIBottomSheetDialogFragment)?.dialog
        if (dialog is COUIBottomSheetDialog) {
            // Tints the sheet background with the theme's panel color, only when the parent
            // fragment's dialog is a COUIBottomSheetDialog.
            dialog.setPanelBackgroundTintColor(ColorUtils2.getAttrColor(context, ColorAttrs.panelBackgroundColor))
        }
    }

    fun getSetFenceTimeView(context: Context, spaceAdapter: Boolean?, savedInstanceState: Bundle?): View {
        val setFenceTime = LayoutInflater.from(context).inflate(R.layout.set_fence_time, null)
        val startTimePicker = setFenceTime.findViewById<COUITimeLimitPicker>(R.id.start_picker)
        val startTextDesc = setFenceTime.findViewById<TextView>(R.id.start_text_desc)
        val startText = setFenceTime.findViewById<TextView>(R.id.start_text)
        FontScaleUtils.setTextSizeByScale(context, startTextDesc, 3)
        FontScaleUtils.setTextSizeByScale(context, startText, 3)
        // Nested scrolling lets drags on the wheel be dispatched to the enclosing scrolling
        // parent.
        startTimePicker.isNestedScrollingEnabled = true
        val endTimePicker = setFenceTime.findViewById<COUITimeLimitPicker>(R.id.end_picker)
        endTimePicker.isNestedScrollingEnabled = true
        val endTextDesc = setFenceTime.findViewById<TextView>(R.id.end_text_desc)
        val endText = setFenceTime.findViewById<TextView>(R.id.end_text)
        FontScaleUtils.setTextSizeByScale(context, endTextDesc, 3)
        FontScaleUtils.setTextSizeByScale(context, endText, 3)
        // initEditState runs only on a first creation outside the mode-change case, so it is not
        // repeated when the view is rebuilt from saved state or with the flag set.
        if (!spaceAdapter!! && savedInstanceState == null) {
            mViewModel?.initEditState()
        }
        AppLog.e(TAG, "getSetFenceTimeView:   mStartTime: " +
            "${mViewModel?.fenceName}     mEndTime: ${mViewModel?.fenceRemark}")
        // fenceName holds the start time and fenceRemark the end time, both as "HH:mm" strings.
        setTimePicker(startTimePicker, startText, mViewModel?.fenceName, true)
        setTimePicker(endTimePicker, endText, mViewModel?.fenceRemark, false)
        setStartTimePickerListener(startTimePicker, startText, endText)
        setEndTimePickerListener(endTimePicker, endText, endText)
        val picker = setFenceTime.findViewById<WeekPicker>(R.id.date_picker)
        val dateSelected = setFenceTime.findViewById<TextView>(R.id.date_selected)
        val dateChecked = ArrayList<Boolean>()
        dateChecked.clear()
        // Drops the flag at index 0 and keeps the seven day slots in order.
        mViewModel?.weekDays?.forEachIndexed { index, b -> if (index != 0) dateChecked.add(b) }
        // 将最后一天移到列表开头，其余依次后移一位
        var previous = dateChecked[0]
        var current = false
        for (index in 0 until dateChecked.size) {
            if (index > 0) {
                current = dateChecked[index]
                dateChecked[index] = previous
                previous = current
            }
        }
        dateChecked[0] = current
        AppLog.i2(TAG, "data checked: $dateChecked")
        // The picker thus shows stored slot 7 at position 0 and slots 1..6 at positions 1..6;
        // setDatePickListener reverses this mapping.
        picker.checkedIndexes = dateChecked
        // The summary is built from the unrotated 8-slot array and throws if weekDays is null.
        dateSelected.text = FenceUtils.formatDateSummary(context.resources, mViewModel?.weekDays!!)
        setDatePickListener(context, picker, dateSelected)
        return setFenceTime
    }

    private fun setDatePickListener(context: Context, weekPicker: WeekPicker, dateTextView: TextView) {
        // Rebuilds the 8-slot array on every check change and stores it in the view model, where
        // the confirm action reads it.
        weekPicker.onCheckedChangedListener = {
            val checkedIndexes = weekPicker.checkedIndexes
            val checkedValue = BooleanArray(WEEK_DATE_CHECK_ARRAY_LENGTH)
            val stringBuffer = StringBuilder()
            // 下标0仅在未选中任何一天时为true
            checkedValue[0] = true
            var index = 1
            while (index < WEEK_DATE_CHECK_ARRAY_LENGTH) {
                // Slots 1..6 read picker positions 1..6 and slot 7 reads position 0 (7 % 7 = 0),
                // undoing the rotation done when the view was built.
                checkedValue[index] = checkedIndexes[index % WEEK_DAYS_SUM]
                if (checkedValue[index]) {
                    // Any checked day clears the flag, so index 0 stays true only when no day is
                    // checked.
                    checkedValue[0] = false
                }
                index++
            }
            mViewModel?.weekDays = checkedValue
            AppLog.i2(TAG, "onDateSelected $stringBuffer")
            dateTextView.text = FenceUtils.formatDateSummary(context.resources, checkedValue)
        }
    }
    
    private fun setTimePicker(
        timePicker: COUITimeLimitPicker,
        timePickerText: TextView,
        savedTime: String?,
        addStart: Boolean
    ) {
        timePicker.setTextVisibility(false)
        timePicker.setIs24HourView(true)
        // A null savedTime yields an empty array, so the picker keeps its current time; for
        // "08:30" the first part sets hour 8 and the last part sets minute 30.
        val timeContentTime = savedTime?.split(":")?.toTypedArray() ?: arrayOf()
        if (timeContentTime.isNotEmpty()) {
            val hour = timeContentTime[0]
            val minute = timeContentTime[timeContentTime.size - 1]
            timePicker.setCurrentHour(hour.toInt())
            timePicker.setCurrentMinute(minute.toInt())
        }
        var stringBuffer = StringBuilder()
        // The start label shows plain HH:mm; the end label gets the next_day prefix when
        // FenceUtils.isEndBeforeStart returns true for the view model's start and end.
        if (addStart) {
            stringBuffer.append(FenceUtils.formatTwoDigits(timePicker.currentHour.toInt()))
                .append(":").append(FenceUtils.formatTwoDigits(timePicker.currentMinute.toInt()))
            timePickerText.text = stringBuffer.toString()
        } else {
            val fenceOneName = mViewModel?.fenceName ?: ""
            val fenceOneRemark = mViewModel?.fenceRemark ?: ""
            stringBuffer = StringBuilder()
            // Compares the view model's stored times, not this picker's values.
            if (FenceUtils.isEndBeforeStart(fenceOneName, fenceOneRemark)) {
                stringBuffer.append(timePicker.context.getString(R.string.next_day)).append(" ")
            }
            timePickerText.text = stringBuffer
                .append(FenceUtils.formatTwoDigits(timePicker.currentHour.toInt()))
                .append(":").append(FenceUtils.formatTwoDigits(timePicker.currentMinute.toInt())).toString()
        }
    }
    
    private fun setStartTimePickerListener(
        startTimePicker: COUITimeLimitPicker,
        startTimeText: TextView,
        endTimeText: TextView
    ) {
        startTimePicker.setOnTimeChangedListener(object : COUITimeLimitPicker.OnTimeChangedListener {
            @SuppressLint("SetTextI18n")
            override fun onTimeChanged(
                picker: COUITimeLimitPicker,
                hour: Int,
                minute: Int
            ) {
                // Each start change is written back to the view model and the end label
                // recomputed, since moving the start can add or remove the next-day prefix.
                mViewModel?.fenceName =
                    FenceUtils.formatTwoDigits(hour) + ":" + FenceUtils.formatTwoDigits(minute)
                startTimeText.text = mViewModel?.fenceName
                // These assertions throw if the view model or its end time is null.
                val fenceOneName = mViewModel?.fenceName!!
                val fenceOneRemark = mViewModel?.fenceRemark!!
                if (FenceUtils.isEndBeforeStart(fenceOneName, fenceOneRemark)) {
                    endTimeText.text =
                        picker.context.getString(R.string.next_day) + " " + mViewModel?.fenceRemark
                } else {
                    endTimeText.text = mViewModel?.fenceRemark
                }
            }
        })
    }
    
    private fun setEndTimePickerListener(
        endTimePicker: COUITimeLimitPicker,
        startTimePickerText: TextView,
        endTimeText: TextView
    ) {
        endTimePicker.setOnTimeChangedListener(object : COUITimeLimitPicker.OnTimeChangedListener {
            @SuppressLint("SetTextI18n")
            override fun onTimeChanged(
                picker: COUITimeLimitPicker,
                hour: Int,
                minute: Int
            ) {
                // An end change updates fenceRemark and relabels only the end text; the start
                // label is left as it was.
                mViewModel?.fenceRemark =
                    FenceUtils.formatTwoDigits(hour) + ":" + FenceUtils.formatTwoDigits(minute)
                val fenceOneName = mViewModel?.fenceName!!
                val fenceOneRemark = mViewModel?.fenceRemark!!
                if (FenceUtils.isEndBeforeStart(fenceOneName, fenceOneRemark)) {
                    endTimeText.text =
                        picker.context.getString(R.string.next_day) + " " + mViewModel?.fenceRemark
                } else {
                    endTimeText.text = mViewModel?.fenceRemark
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the divider of the panel's draggable layout once the view exists.
        draggableLinearLayout.setDividerVisibility(false)
    }

    /**
     * 关闭所在的底部面板
     */
    private fun dismissPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    /**
     * Exposes the picker view built in onCreateView; it is null before then or when no activity
     * was attached.
     */
    fun getFenceView() : View? {
        return mCustomView
    }
}
