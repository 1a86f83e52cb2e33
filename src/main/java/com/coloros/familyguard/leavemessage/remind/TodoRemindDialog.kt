package com.coloros.familyguard.leavemessage.remind

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.ClickFilter
import com.coloros.familyguard.leavemessage.R
import com.coloros.familyguard.leavemessage.hepler.ReminderTimeHelper
import com.coloros.melrelio.leavemessage.model.LeaveMessageViewModel
import com.coloros.familyguard.leavemessage.remind.listener.EndRepeatListener
import com.coloros.melrelio.leavemessage.remind.bean.RepeatData
import com.coloros.familyguard.leavemessage.remind.repeatend.EndRepeatDialog
import com.coloros.melrelio.leavemessage.remind.repeatfreq.FreqRepeatDialog
import com.garberex.appcompat.dialog.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog
import com.garberex.appcompat.widget.COUITimePicker
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Calendar
import java.util.Date

class TodoRemindDialog(
    private val mActivity: Activity,
    private val mRemindDialogDismissListener: LeaveMessageDialog.RemindDismissListener,
    private val mViewModel: LeaveMessageViewModel,
    themeResId: Int,
) :
    COUIBottomSheetDialog(mActivity, themeResId) {

    companion object {
        private const val TAG = "TodoRemindDialog"
    }

    private var repeatOptions: MutableList<String> = arrayListOf()
    private var expandAnimator : ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(mActivity.layoutInflater.inflate(R.layout.dialog_set_reminder_time, null))
        super.onCreate(savedInstanceState)
        // The sheet is looked up only after super.onCreate has run; if design_bottom_sheet is not
        // found, the sheet keeps its default width.
        window?.findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
            val params = sheet.layoutParams
            val configuration: Configuration = mActivity.resources.configuration
            params.width = getPanelWidth(configuration)
        }
        initViews()
        // loadReminder fills in text and the picker, so it depends on the views that initViews has
        // just bound.
        loadReminder()
    }

    /**
     * 展示Dialog
     *
     * @param showMask 为true时隐藏外部触摸区域(touch_outside)
     * @param showDrag 是否显示拖拽区
     */
    fun showDialog(showMask: Boolean, showDrag: Boolean) {
        show()
        val bottomSheetBehavior =
            behavior as COUIBottomSheetBehavior<FrameLayout>
        // Only a state that is still hidden after show() leads to the call to b with
        // STATE_EXPANDED; any other state is left alone.
        if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.b(BottomSheetBehavior.STATE_EXPANDED)
        }
        // With showMask true the touch_outside view is set to GONE, so nothing remains in the area
        // outside the sheet to receive touches.
        if (showMask) {
            window?.findViewById<View>(R.id.touch_outside)?.let {
                AppLog.log(TAG, "show:  maskView  = ${showMask == showMask}")
                it.visibility = View.GONE
            }
        }
        if (showDrag) {
            o().dragView?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE, so the drag area still takes up its space in the layout
            // when hidden.
            o().dragView?.visibility = View.INVISIBLE
        }
    }


    /**
     * 初始化Dialog触发动作
     */
    private fun initViews() {
        val view = m()
        val onCancelListener = View.OnClickListener { dismiss() }
        // Clicks that ClickFilter rejects are dropped. A valid click saves only when a reminder
        // time exists, but it always closes the panel.
        val onConfirmListener =
            View.OnClickListener {
                if (!ClickFilter.isValidClick()) return@OnClickListener
                if (reminderTime != null) {
                    saveReminder()
                }
                dismiss()
            }
        // Passes the cancel and save labels and their listeners to a; the two nulls fill the slots
        // between them.
        a(
            false,
            mActivity.getString(R.string.cancel),
            onCancelListener, null, null,
            mActivity.getString(R.string.save),
            onConfirmListener
        )
        setupToolbar(view)
        setupTimePicker(view)
        setupRepeatViews(view)
    }

    private var reminderTime: Calendar? = null
    private var baseTime: Calendar? = null

    /**
     * 初始化待办数据
     */
    private fun loadReminder() {
        // With no current to-do, nothing is loaded: repeatData stays null, no dismiss listener is
        // set and the row texts are never filled in.
        mViewModel.toDoLiveData.value?.let {
            baseTime = Calendar.getInstance()
            reminderTime = ReminderTimeHelper.defaultReminderTime(baseTime)
            if (it.repeatData == null) {
                // The missing repeat data is filled in on the live to-do object itself, so this
                // happens even if the user later cancels.
                it.repeatData = RepeatData()
            }
            // The dialogs edit this separately built RepeatData; the to-do receives it only in
            // saveReminder.
            repeatData = RepeatData(it.repeatData)
            repeatData?.let { data ->
                initPickerTime()
                setDismissListener()
                updateRepeatText(mActivity, data)
                updateEndRuleText(mActivity, data)
            }
        }
    }

    private fun setupToolbar(view: View?) {
        view?.findViewById<COUIToolbar>(R.id.normal_bottom_sheet_toolbar)?.let {
            it.setTitle(R.string.set_reminder)
            it.setIsTitleCenterStyle(true)
        }
    }

    private var timePicker: COUITimePicker? = null

    private fun setupTimePicker(view: View?) {
        view?.let {
            timePicker = it.findViewById(R.id.bottom_sheet_picker)
            // Each picker change is normalized into reminderTime; baseTime is not touched here.
            timePicker?.setOnTimeChangeListener { _, calendar ->
                reminderTime = ReminderTimeHelper.normalizeReminderTime(calendar)
            }
        }
    }

    private lateinit var layoutRepeat: LinearLayout
    private lateinit var layoutEndRule: LinearLayout

    private fun setupRepeatViews(view: View?) {
        view?.let { it ->
            initRepeatOptions()
            layoutRepeat = it.findViewById(R.id.layout_repeat)
            layoutRepeat.setOnClickListener {
                if (!ClickFilter.isValidClick()) return@setOnClickListener
                showRepeatDialog()
            }
            layoutEndRule = it.findViewById(R.id.layout_end_rule)
            layoutEndRule.setOnClickListener {
                if (!ClickFilter.isValidClick()) return@setOnClickListener
                showEndRepeatDialog()
            }
            // The target height is read once, from the repeat row's layout params at setup. For
            // example, with a 150 px row the end-rule row grows from 0 to 150 px over 300 ms.
            expandAnimator = ValueAnimator.ofInt(0, layoutRepeat.layoutParams.height).apply {
                duration = 300 //动画时长
                interpolator = PathInterpolator(0.3f, 0f, 0f, 1f) // 设置动画插值器
                addUpdateListener { animation ->
                    val value = animation.animatedValue
                    if (value is Int) {
                        layoutEndRule.layoutParams.height = value
                        layoutEndRule.requestLayout()
                    }
                }
            }
        }
    }

    private var repeatData: RepeatData? = null

    /**
     * Holds the choice made in the frequency dialog until it is saved, so a cancel leaves
     * repeatData.frequency unchanged.
     */
    private var repeatIndex = 0

    /**
     * 初始化重复规则对话框内容
     */
    private fun initRepeatOptions() {
        if (repeatOptions == null) {
            repeatOptions = arrayListOf()
        }
        // The order of these entries defines the meaning of frequency as an index: 0 does not
        // repeat, 1 daily, 2 weekly, 3 every two weeks, 4 monthly, 5 yearly.
        repeatOptions.also { options ->
            options.add(mActivity.getString(R.string.does_not_repeat))
            options.add(mActivity.getString(R.string.daily))
            options.add(mActivity.getString(R.string.weekly_plain))
            options.add(mActivity.getString(R.string.every_two_weeks))
            options.add(mActivity.getString(R.string.monthly))
            options.add(mActivity.getString(R.string.yearly_plain))
        }
    }

    /**
     * 展示重复规则对话框
     */
    private fun showRepeatDialog() {
        val items = repeatOptions.toTypedArray()
        repeatData?.let { repeatData ->
            repeatIndex = repeatData.frequency
            val repeatDialog =
                FreqRepeatDialog.Builder(mActivity)
                    .setTitleResource(R.string.repeats_label)
                    .applySingleChoiceItems(
                        items,
                        repeatData.frequency,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                if(!ClickFilter.isValidClick()) return
                                AppLog.log(TAG, "onClick: which = $which")
                                // Only records the pending choice; the row text changes when the
                                // save button is pressed.
                                repeatIndex = which
                            }

                        })
                    .buildDialog()
            //自定义toolbar的样式
            repeatDialog.dialog.findViewById<COUIToolbar>(coui.support.appcompat.R.id.toolbar)
                ?.let {
                    it.setIsTitleCenterStyle(true)
                }


            val onCancelListener = View.OnClickListener { repeatDialog.dismiss() }
            val onConfirmListener =
                View.OnClickListener {
                    if (!ClickFilter.isValidClick()) return@OnClickListener
                    // Commits the pending index. The lambda's repeatData is the same instance as
                    // this.repeatData, so the text update below reads the new value.
                    repeatData.frequency = repeatIndex
                    this.repeatData?.let { updateRepeatText(mActivity, it) }
                    repeatDialog.dismiss()
                }
            //设置自定义的按钮监听
            repeatDialog.dialog.a(
                false, mActivity.getString(R.string.cancel),
                onCancelListener, null, null,
                mActivity.getString(R.string.save),
                onConfirmListener
            )
            repeatDialog.show()
        }
    }

    private fun showEndRepeatDialog() {
        // Nothing opens until a reminder time exists. The end time is set to the current reminder
        // time on each opening, before the dialog sees it.
        reminderTime?.let { time ->
            repeatData?.endTime = time.timeInMillis
            repeatData?.let {
                EndRepeatDialog(mActivity, it, object : EndRepeatListener {
                    override fun onCancel(): Boolean {
                        return true
                    }

                    override fun onSave(): Boolean {
                        // A click rejected by ClickFilter returns false and leaves the text as it
                        // was.
                        if(!ClickFilter.isValidClick()) return false
                        // Reads back the same instance that was passed to EndRepeatDialog, so the
                        // text shows whatever that dialog left in it.
                        repeatData?.let { data ->
                            updateEndRuleText(mActivity, data)
                        }
                        return true
                    }

                }).show()
            }
        }
    }

    /**
     * 更新重复规则提示文字
     */
    private fun updateRepeatText(context: Context, data: RepeatData) {
        val tvRepeatValue = layoutRepeat.findViewById<TextView>(R.id.tvRepeatValue)
        AppLog.log(TAG, "updateReminder: getRepeatHint = ${getRepeatHint(context, data)}")
        tvRepeatValue.text = getRepeatHint(context, data)
        // Frequency 0 (does not repeat) hides the end-rule row. Any other value shows it and
        // replays the animator from height 0, and this also happens when the panel opens.
        layoutEndRule.visibility = if (data.frequency == 0) View.GONE else View.VISIBLE
        if( data.frequency != 0) expandAnimator?.start()
    }

    private fun updateEndRuleText(context: Context, data: RepeatData) {
        layoutEndRule.findViewById<TextView>(R.id.tv_end_rule_info)
            ?.setText(formatEndRule(context, data))
    }

    /**
     * 初始化时间选择器的时间
     */
    private fun initPickerTime() {
        // A to-do that has a remind time puts that instant into baseTime and a normalized copy
        // into reminderTime; otherwise the default derived from baseTime is used.
        if (mViewModel.toDoLiveData.value != null && mViewModel.toDoLiveData.value?.remindTime != null) {
            baseTime?.timeInMillis = mViewModel.toDoLiveData.value!!.remindTime.time
            baseTime?.let { reminderTime = ReminderTimeHelper.normalizeReminderTime(it) }
        } else {
            reminderTime = ReminderTimeHelper.defaultReminderTime(baseTime)
        }
        // The picker receives baseTime as it is, while reminderTime holds the normalized value.
        timePicker?.setTimePicker(baseTime)
    }

    /**
     * 设置Dismiss监听
     */
    private fun setDismissListener() {
        // Set only when to-do data was loaded, so the outer listener is told on every dismissal,
        // whether by cancel or by save.
        setOnDismissListener {
            mRemindDialogDismissListener.onDismiss()
        }
    }

    /**
     * 保存提醒数据
     */
    private fun saveReminder() {
        // Without a reminder time, or without a current to-do, nothing is written.
        reminderTime?.timeInMillis?.let { timeInMillis ->
            mViewModel.toDoLiveData.value?.let { liveData ->
                //更新回显的时间
                liveData.remindTime = Date(timeInMillis)
                // From here the to-do holds the working RepeatData that the dialogs edited.
                liveData.repeatData = repeatData

                //更新viewModel中待办的原始数据，用于下一次回显
                mViewModel.toDoLiveData.postValue(liveData)
                //设置创建留言界面的待办数据
                mViewModel.createLeaveMessageLiveData?.run {
                    // The create-message value is changed in place; no new value is set on that
                    // LiveData here.
                    getValue()?.let {
                        it.remindTime = timeInMillis
                        it.repeatFrequency = repeatData?.frequency
                        AppLog.log(TAG, "repeatFrequency:${it.repeatFrequency}")
                        // No repetition means no end time, whatever the end-rule dialog left in
                        // repeatData.
                        if (it.repeatFrequency == 0) {
                            it.endTime = null
                        } else {
                            // End type 1 stretches the chosen end date to the last millisecond of
                            // that day in the default time zone; for example 09:30 becomes
                            // 23:59:59.999 on the same date. Any other end type clears the end
                            // time.
                            if (repeatData?.endType == 1){
                                it.endTime = repeatData?.endTime?.let { time ->
                                    Calendar.Builder().setInstant(time)
                                        .build()
                                        .apply {
                                            set(Calendar.HOUR_OF_DAY, 23)
                                            set(Calendar.MINUTE, 59)
                                            set(Calendar.SECOND, 59)
                                            set(Calendar.MILLISECOND, 999)
                                        }
                                        .timeInMillis
                                }
                            } else {
                                it.endTime = null
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getPanelWidth(configuration: Configuration): Int {
        val defaultWidth = ViewGroup.LayoutParams.MATCH_PARENT
        // A smallest width of 600 dp gives the landscape panel width. A 360 dp phone gets that
        // width only in landscape and only when its screen size class is not small; otherwise the
        // panel is MATCH_PARENT.
        val isWideScreen = configuration.smallestScreenWidthDp >= 480
        val isSmallScreen =
            configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_SMALL
        val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return if (isWideScreen || (!isSmallScreen && isLandscape)) {
            // The dimension is read from the dialog's own context, not from mActivity.
            context.resources.getDimension(R.dimen.coui_panel_landscape_width).toInt()
        } else defaultWidth
    }
}
