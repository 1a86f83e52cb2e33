package com.coloros.melrelio.map.utils

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.TextSizeUtils
import com.coloros.melrelio.map.FenceEditActivity
import com.coloros.melrelio.map.R
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.ui.DateSelectedListener
import com.coloros.melrelio.map.ui.DatePickView
import com.coloros.melrelio.map.ui.FenceSetView
import com.coloros.melrelio.map.vm.FenceEditViewModel
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.dialog.panel.COUIPanelFragment
import com.garberex.appcompat.widget.COUITimeLimitPicker

/**
 *  The completion of fence time setting view panel
 */
class MainPanelFragment : COUIPanelFragment() {
    //Number of days in a week
    private val WEEK_DAYS_SUM = 7

    //Defining the tag name
    private val TAG = "MainPanelFragment"

    //Store fence time setting data
    private var mFenceOneData: FenceSetData? = null

    //Fence set view of the hosting activity
    private var mFenceSetView: FenceSetView? = null

    //Defines whether UI mode is switched
    private var ChangeUIMode: Boolean? = false

    //Defines the View that completes the setting fence time
    private var mCustomView: View? = null

    //Child fragment that hosts the fence time setting view
    private var childFragment: TimeColorBottomSheetDialogFragment? = null
    private val FENCE_ONE_DATE = "FenceOneData"
    private val CHANGE_UI_MODE = "ChangeUIMode"

    private var mViewModel: FenceEditViewModel? = null

    /**
     * Init View
     *
     * @param inflater inflater
     * @param container view's parent view group
     * @param savedInstanceState savedInstanceState
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Scoped to the activity, so the picked times and week days outlive this panel and are
        // shared with the activity.
        activity?.let {
            mViewModel = ViewModelProvider(it).get(FenceEditViewModel::class.java)
        }

        // Arguments are read before super.onCreateView so mCustomView exists before the child
        // fragment asks for it through getFenceView.
        val args = arguments
        mFenceOneData = args?.getParcelable(FENCE_ONE_DATE)
        ChangeUIMode = args?.getBoolean(CHANGE_UI_MODE)
        mCustomView = activity?.let {
            getSetFenceTimeView(it, ChangeUIMode, savedInstanceState)
        }
        // Looked up in the activity layout, not in this panel; it is refreshed after a save.
        mFenceSetView = activity?.findViewById(R.id.fence_set_view)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * onViewCreated
     * @param view to create view
     * @param savedInstanceState Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        draggableLinearLayout.setDividerVisibility(false)
    }

    /**
     * Sets up the bottom buttons, the toolbar and the child fragment
     * @param view The base view
     */
    override fun initView(view: View) {
        super.initView(view)
        setBottomButtonBar(context?.getString(R.string.fence_setting_cancel),
                View.OnClickListener {
                    dismissPanel()
                }, context?.getString(R.string.map_fence_set_btn_save),
                View.OnClickListener {
                    AppLog.debug(TAG, " datePick mTimePanel setOnSelectTimeBack")
                    val startHour = mCustomView?.findViewById<COUITimeLimitPicker>(R.id.start_picker)
                    val endHour = mCustomView?.findViewById<COUITimeLimitPicker>(R.id.end_picker)
                    startHour?.let {
                        // Text is built straight from the picker values, so 8 and 5 are stored as
                        // "8:5" with no padding.
                        mFenceOneData?.setStartTime(startHour.currentHour.toString() + ":" + startHour.currentMinute)
                    }
                    endHour?.let {
                        mFenceOneData?.setEndTime(endHour.currentHour.toString() + ":" + endHour.currentMinute)
                    }
                    // The week days come from the view model, which the date listener keeps
                    // current.
                    mFenceOneData?.setWeekDays(mViewModel?.getWeekDays())
                    (activity as FenceEditActivity).updateFenceSetData(mFenceOneData)
                    // The activity's view is refreshed only when fence data was passed in the
                    // arguments.
                    mFenceOneData?.let {
                        mFenceSetView?.refreshView(it)
                    }
                    dismissPanel()
                }, null, null)
        dragView.visibility = View.INVISIBLE
        initToolbar()

        setPanelDragListener { // Implementing the PanelDragListener Interface
            return@setPanelDragListener false
        }
        // The child reads getFenceView in its own onCreateView, so mCustomView must already be
        // built when this commit runs.
        childFragment = TimeColorBottomSheetDialogFragment()
        childFragmentManager.beginTransaction()
                .replace(contentResId, childFragment!!)
                .commit()
    }

    private fun dismissPanel() {
        // Dismisses the enclosing bottom sheet, and does nothing when the parent is not one.
        val father = parentFragment as? COUIBottomSheetDialogFragment
        father?.run { dismiss() }
    }

    private fun initToolbar() {
        val toolbar = toolbar
        toolbar.run {
            visibility = View.VISIBLE
            title = context.getString(R.string.set_effective_time)
            setIsTitleCenterStyle(true)
            setNavigationOnClickListener { dismissPanel() }
        }
        setToolbar(toolbar)
    }


    /**
     * Builds the view for setting the fence's effective time
     *
     * @param context context
     * @param isChangeUIMode whether the UI mode was changed
     * @param savedInstanceState savedInstanceState
     * @return Effective panel time set view
     */
    fun getSetFenceTimeView(context: Context, isChangeUIMode: Boolean?,
                            savedInstanceState: Bundle?): View {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent because the child fragment attaches it to its scroll container
        // later.
        val view: View = inflater.inflate(R.layout.set_fence_time, null)
        val it: View = view
        val startTimePicker = it.findViewById<COUITimeLimitPicker>(R.id.start_picker)
        val startDescription = it.findViewById<TextView>(R.id.start_time_description)
        val start_time = it.findViewById<TextView>(R.id.start_time)
        TextSizeUtils.setTextViewAutoFitFont(context, startDescription, 3)
        TextSizeUtils.setTextViewAutoFitFont(context, start_time, 3)
        // Nested scrolling lets the pickers work inside the child's NestedScrollView.
        startTimePicker.isNestedScrollingEnabled = true
        val endTimePicker = it.findViewById<COUITimeLimitPicker>(R.id.end_picker)
        endTimePicker.isNestedScrollingEnabled = true
        val endDescription = it.findViewById<TextView>(R.id.end_time_description)
        val end_time = it.findViewById<TextView>(R.id.end_time)
        TextSizeUtils.setTextViewAutoFitFont(context, endDescription, 3)
        TextSizeUtils.setTextViewAutoFitFont(context, end_time, 3)
        // The view model is reset only on a fresh open, so a UI mode change or a restore keeps the
        // times the user already picked.
        if (!isChangeUIMode!! && savedInstanceState == null) {
            mViewModel?.initTimeData()
        }
        AppLog.verbose(TAG, "getSetFenceTimeView:   mStartTime: ${mViewModel?.getStartTime()}     mEndTime: ${mViewModel?.getEndTime()}")
        setTimePicker(startTimePicker, start_time, mViewModel?.getStartTime(), true)
        setTimePicker(endTimePicker, end_time, mViewModel?.getEndTime(), false)

      // Changing the start time also rewrites the end text, because the next-day marker depends on
      // both times.
      setStartTimePickerListener(startTimePicker, start_time, end_time)

      setEndTimePickerListener(endTimePicker, end_time, end_time)

        val datePick = it.findViewById<DatePickView>(R.id.date_picker)
        val selectedDate = it.findViewById<TextView>(R.id.selected_date)
        // The date picker and its summary are restored from the view model, not from the fence
        // data.
        datePick.selectDays(mViewModel?.getWeekDays()!!)
        selectedDate.text = FenceTimeUtils.getWeekDaysText(context.resources, mViewModel?.getWeekDays()!!)

        setDatePickListener(context, datePick, selectedDate)
        return view
    }

    /**
     * Sets the picker to the given time and shows the picked time in the text view
     * @param startTimePicker the time picker
     * @param start_time the text view showing the picked time
     * @param s start time or end time, as "hour:minute"
     * @param isStartTag whether this is the start time picker
     */
    private fun setTimePicker(startTimePicker: COUITimeLimitPicker, start_time: TextView, s: String?, isStartTag: Boolean) {
        startTimePicker.setTextVisibility(false)
        startTimePicker.setIs24HourView(true)
        // The string is split on ":", the first part being the hour and the last the minute, so
        // "22:05" gives 22 and 5.
        val s = s?.split(":".toRegex())?.toTypedArray()
        if (s != null && s.size > 0) {
            val hour = s[0]
            val min = s[s.size - 1]
            startTimePicker.currentHour = hour.toInt()
            startTimePicker.currentMinute = min.toInt()
        }
        if (isStartTag){
            start_time.text = FenceTimeUtils.formatTimeUnit(startTimePicker.currentHour ) +
                    ":" + FenceTimeUtils.formatTimeUnit(startTimePicker.currentMinute)
        }else{
            // The end time gets the next-day prefix when isNextDay reports that the end falls on
            // the following day.
            val morrowTag = if (FenceTimeUtils.isNextDay(mViewModel?.getStartTime()!!, mViewModel?.getEndTime()!!))
                startTimePicker.context.getString(R.string.fence_setting_info_morrow) + " " else ""
            start_time.text = (morrowTag + FenceTimeUtils.formatTimeUnit(startTimePicker.currentHour)
                    + ':' + FenceTimeUtils.formatTimeUnit(startTimePicker.currentMinute))
        }

    }

    /**
     * Sets the listener that stores the start time and updates the time texts
     * @param startTimePicker the start time picker
     * @param start_time the text view showing the start time
     * @param end_time the text view showing the end time
     */
    private fun setStartTimePickerListener(startTimePicker: COUITimeLimitPicker, start_time: TextView, end_time: TextView) {
        // Every change stores the time in the view model, which is what a later save and any
        // re-creation read back.
        startTimePicker.setOnTimeChangedListener { timePicker, hour, minute ->
            mViewModel?.setStartTime(FenceTimeUtils.formatTimeUnit(hour) + ":" + FenceTimeUtils.formatTimeUnit(minute))
            start_time.text = mViewModel?.getStartTime()
            if (FenceTimeUtils.isNextDay(mViewModel?.getStartTime()!!, mViewModel?.getEndTime()!!)) {
                end_time.text = timePicker.context.getString(R.string.fence_setting_info_morrow) +
                        ' ' + mViewModel?.getEndTime()
            } else {
                end_time.text = mViewModel?.getEndTime()
            }
        }
    }


    /**
     * Sets the listener that stores the selected week days and shows them
     * @param context Context
     * @param datePick DatePickView
     * @param selectedDate TextView
     */
    private fun setDatePickListener(context: Context, datePick: DatePickView, selectedDate: TextView) {
        datePick.setMOnDateSelectedListener(object : DateSelectedListener {
            override fun onDateSelected(workdays: Set<Int>) {
                // Index 0 is true only when no day is selected, and indices 1 to 7 mirror the
                // selected day numbers. For example, {1, 3} gives [false, true, false, true,
                // false, false, false, false].
                val days = BooleanArray(WEEK_DAYS_SUM + 1)
                var log_day_sb = StringBuilder()
                days[0] = workdays.size == 0
                for (i in 1..WEEK_DAYS_SUM) {
                    days[i] = workdays.contains(i)
                    if (workdays.contains(i)) {
                        log_day_sb.append(i)
                    }
                }
                mViewModel?.setWeekDays(days)
                AppLog.info(TAG, "onDateSelected $log_day_sb")
                selectedDate.text = FenceTimeUtils.getWeekDaysText(context.resources, days)
            }
        })
    }

    /**
     * Sets the listener that stores the end time and updates the end time text
     * @param endTimePicker the end time picker
     * @param end_time the text view showing the end time
     */
    private fun setEndTimePickerListener(endTimePicker: COUITimeLimitPicker, start_time: TextView, end_time: TextView) {
        // Only the end text changes here, since the start text does not depend on the end time.
        endTimePicker.setOnTimeChangedListener { timePicker, hour, minute ->
            mViewModel?.setEndTime(FenceTimeUtils.formatTimeUnit(hour) + ":" + FenceTimeUtils.formatTimeUnit(minute))
            if (FenceTimeUtils.isNextDay(mViewModel?.getStartTime()!!, mViewModel?.getEndTime()!!)) {
                end_time.text = timePicker.context.getString(R.string.fence_setting_info_morrow) +
                        ' ' + mViewModel?.getEndTime()
            } else {
                end_time.text = mViewModel?.getEndTime()
            }
        }
    }

    /**
     * This is null before onCreateView runs, or when the fragment had no activity.
     */
    fun getFenceView(): View? {
        return mCustomView
    }
}
