/*
 * Builds a bottom-sheet dialog for writing a message with an optional reminder. The draft lives in
 * the shared LeaveMessageViewModel, not in the views. onCreate inflates the layout, and initViews
 * wires the text box, reminder switch, time picker and the repeat and end-rule rows so that each
 * edit writes straight into createMessage, repeatData or remindTime. When opened, existing
 * view-model data is shown again; if there is none, initMessage seeds a new message with
 * receiverUserId and familyId, so both must be set before the dialog is first shown. submitMessage
 * copies the switch state into the message bean and calls sendMessage, and the sendResult observer
 * either closes the dialog or shows a toast.
 */
package com.coloros.familyguard.leavemessage.remind

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.coloros.familyguard.common.utils.ClickFilter
import com.coloros.melrelio.common.utils.NumberFormatUtils
import com.coloros.familyguard.leavemessage.R
import com.coloros.familyguard.leavemessage.hepler.DimensionHelper
import com.coloros.familyguard.leavemessage.hepler.ToastHelper
import com.coloros.melrelio.leavemessage.model.LeaveMessageViewModel
import com.coloros.melrelio.leavemessage.network.bean.CreateLeaveMessage
import com.coloros.melrelio.leavemessage.remind.bean.RepeatData
import com.coloros.familyguard.leavemessage.remind.callback.EndRepeatListener
import com.coloros.familyguard.leavemessage.remind.repeatend.EndRepeatDialog
import com.coloros.melrelio.leavemessage.view.ColorEditTextWrapper
import com.garberex.appcompat.dialog.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog
import com.garberex.appcompat.widget.COUISwitch
import com.garberex.appcompat.widget.COUITimePicker
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import java.util.Calendar

/**
 * activity supplies the layout inflater and hosts the child dialogs; mLifecycleOwner is the owner
 * the sendResult observer is attached to and later removed from.
 */
class NewMessageBottomDialog(
    private val activity: Activity,
    private val mViewModel: LeaveMessageViewModel,
    private val mLifecycleOwner: LifecycleOwner,
    theme: Int
) : COUIBottomSheetDialog(activity, theme) {
    private var mEditText: ColorEditTextWrapper? = null
    private var mReminderSwitch: COUISwitch? = null
    private var mTimePicker: COUITimePicker? = null
    private var mRepeatLayout: LinearLayout? = null
    private var mEndRuleLayout: LinearLayout? = null
    private var mBottomPadding: View? = null
    /**
     * Time in milliseconds of the last true result of the lambda in setupBottomSheet; starting at
     * 0 lets the first check pass.
     */
    private var mLastClickTime = 0L

    var receiverUserId: String = ""

    /**
     * Copied into the new message only on the initMessage path in initViews.
     */
    var familyId: Long? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before initViews runs, so every findViewById there depends on
        // this order.
        val contentView = activity.layoutInflater.inflate(R.layout.dialog_new_message, null)
        setContentView(contentView)
        super.onCreate(savedInstanceState)
        initViews()
    }

    fun initViews() {
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)
        toolbar?.apply {
            setIsTitleCenterStyle(true)
            title = context.getString(R.string.add_matter_title)
        }

        // 输入框
        mEditText = m().findViewById<ColorEditTextWrapper>(R.id.edit_text)
        mEditText?.setMaxHeight(DimensionHelper.resToPx(R.dimen.todo_edit_text_max_height))
        mEditText?.requestFocus()

        // 文本变化监听
        mEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Formats the text with NumberFormatUtils and writes it back. Because setText fires
            // this watcher again, the early return when the stored content equals the text ends
            // that second pass. fromEnd keeps the caret the same distance from the end: with 10
            // chars and the caret at 7, fromEnd is 3; if formatting gives 12 chars, the caret
            // moves to 9, clamped to 0..length.
            override fun afterTextChanged(s: Editable?) {
                val old = mViewModel.createMessage.value?.getContent()
                if (old == s.toString()) {
                    return
                }
                val content = NumberFormatUtils.format(s.toString())
                val fromEnd = s.toString().length - (mEditText?.selectionEnd ?: s.toString().length)
                mViewModel.createMessage.value?.setContent(content)
                mEditText?.setText(content)
                mEditText?.setSelection((content.length - fromEnd).coerceIn(0, content.length))
                setSendButtonEnabled(!s.isNullOrEmpty())
            }
        })

        // While a finger is down or moving in the text box, sheet dragging is off so scrolling
        // text does not drag the sheet; it is turned back on at up or cancel. The dialog's
        // onTouchEvent result is returned as the consumed flag.
        mEditText?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // 按下或滑动输入框时禁止拖拽弹窗
                    (behavior as? COUIBottomSheetBehavior<*>)?.setDraggable(false)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 松手或取消时恢复拖拽
                    (behavior as? COUIBottomSheetBehavior<*>)?.setDraggable(true)
                }
            }
            super.onTouchEvent(event)
        }

        // 提醒开关
        mReminderSwitch = m().findViewById(R.id.cs_reminder_time)
        // Stores the switch state in repeatData and toggles the picker, repeat and end-rule rows,
        // showing the bottom padding view only when they are hidden. The picker and layouts are
        // assigned further down in initViews, so this listener relies on firing after initViews
        // has finished.
        mReminderSwitch?.setOnCheckedChangeListener { _, isChecked ->
            mViewModel.repeatData.value?.remindEnabled = isChecked
            if (isChecked) {
                // 如果是打开提醒的状态
                mTimePicker?.visibility = View.VISIBLE
                mRepeatLayout?.visibility = View.VISIBLE

                // 1. 根据 ViewModel 中的重复频率，决定结束规则布局是否可见
                mEndRuleLayout?.visibility = if (mViewModel.repeatData.value?.repeatFrequency == 0) {
                    View.GONE // 如果不重复，则隐藏
                } else {
                    View.VISIBLE // 否则，显示
                }

                mBottomPadding?.visibility = View.GONE

                // 1. 检查 ViewModel 中是否已保存上次的时间
                val savedTime = mViewModel.remindTime.value
                if (savedTime != null && mTimePicker != null) {
                    // 2. 如果有，就用它来初始化滚轮
                    mTimePicker?.setTimePicker(savedTime)
                } else {
                    // 3. 否则默认为两分钟后
                    val calendar = Calendar.getInstance()
                    // Default when nothing is saved is now plus 120,000 ms, e.g. 10:00:30 becomes
                    // 10:02:30; it is also stored in remindTime so submit and the end-rule dialog
                    // see it.
                    calendar.timeInMillis += 2 * 60 * 1000
                    mViewModel.remindTime.value = calendar
                    mTimePicker?.setTimePicker(calendar)
                }
            } else {
                // With remindTime cleared, showEndRepeatDialog returns early, and turning the
                // switch on again falls back to the two-minute default.
                mViewModel.remindTime.value = null
                mTimePicker?.visibility = View.GONE
                mRepeatLayout?.visibility = View.GONE
                mEndRuleLayout?.visibility = View.GONE
                mBottomPadding?.visibility = View.VISIBLE
            }
        }

        mBottomPadding = m().findViewById(R.id.bottom_padding)

        // 时间选择
        mTimePicker = m().findViewById(R.id.bottom_sheet_picker)
        mTimePicker?.setOnTimeChangeListener { _, calendar ->
            mViewModel.remindTime.value?.apply {
                // Rounds down to a whole minute and changes the Calendar held in remindTime in
                // place, e.g. 1,000,095,000 ms becomes 1,000,080,000 ms. When remindTime is null,
                // nothing is stored.
                timeInMillis  = calendar.timeInMillis / 60_000 * 60_000
            }
            mTimePicker?.setTimePicker(calendar)
        }

        // 重复规则
        mRepeatLayout = m().findViewById(R.id.layout_repeat)
        mRepeatLayout?.setOnClickListener {
            // A click rejected by ClickFilter is dropped so repeated taps do not open several
            // pickers.
            if (!ClickFilter.isValidClick()) {
                return@setOnClickListener
            }
            showRepeatPicker()
        }

        // 结束规则
        mEndRuleLayout = m().findViewById(R.id.layout_end_rule)
        mEndRuleLayout?.setOnClickListener {
            if (!ClickFilter.isValidClick()) {
                return@setOnClickListener
            }
            showEndRepeatDialog()
        }

        // 底部取消和发送按钮
        a(false,
            context.getString(R.string.cancel), {
            dismiss()
        },
            context.getString(R.string.send), {
                submitMessage()
            },
            null, null
        )

        // 设置发送按钮初始状态
        setSendButtonEnabled(false)

        setupBottomSheet()

        setCanceledOnTouchOutside(false)

        // 数据回显

        val content = mViewModel.createMessage.value
        // repeatData stays null both when no message exists and when no repeat data exists, and
        // both cases take the initMessage path below.
        var repeatData: RepeatData? = null
        if (content != null) {
            mEditText?.setText(content.getContent())
            val hasText = !content.getContent().isNullOrEmpty()
            setSendButtonEnabled(hasText)

            mReminderSwitch?.isChecked = mViewModel.repeatData.value?.remindEnabled == true

            repeatData = mViewModel.repeatData.value
            if (repeatData != null) {
                // 用数据更新UI
                updateRepeatText(repeatData)
                updateEndRuleInfo(repeatData)
            }
        }

        if (repeatData == null) {
            // 没有可回显的数据时，走初始化逻辑
            mViewModel.initMessage()
            mViewModel.createMessage.value?.setReceiverUserId(receiverUserId)
            mViewModel.createMessage.value?.setFamilyId(familyId)
        }

        // 观察发送结果
        mViewModel.sendResult.observe(mLifecycleOwner) { errorCode ->
            if (errorCode == 0) {
                dismiss()
            } else {
                showSendError(errorCode)
            }
        }
    }


    /**
     * The list index chosen is stored directly as repeatFrequency, so index 0 is the "does not
     * repeat" value that the 0 checks in this file rely on. Nothing is shown when repeatData is
     * null.
     */
    private fun showRepeatPicker() {
        val items = arrayOf<CharSequence>(
            context.getString(R.string.does_not_repeat),
            context.getString(R.string.daily),
            context.getString(R.string.weekly_plain),
            context.getString(R.string.every_two_weeks),
            context.getString(R.string.monthly),
            context.getString(R.string.yearly_plain)
        )
        val repeatData = mViewModel.repeatData.value
        repeatData?.let {
            ListBottomSheetDialog.Builder(activity)
                .withTitle(R.string.repeats_label)
                .withSingleChoiceItems(items, it.repeatFrequency) { dialog, which ->
                    dialog?.dismiss()
                    it.repeatFrequency = which
                    updateRepeatText(it)
                }
                .buildDialog()
                .showDialog()
        }
    }

    private fun showEndRepeatDialog() {
        // Needs both a reminder time and repeat data, otherwise it returns without showing
        // anything. The reminder time is copied into startTime before EndRepeatDialog is handed
        // that same repeatData object, which onConfirm then reads back.
        val localTime = mViewModel.remindTime.value ?: return
        val repeatData = mViewModel.repeatData.value ?: return
        repeatData.startTime = localTime.timeInMillis
        val listener = object : EndRepeatListener {
            // Returns false for a click rejected by ClickFilter; otherwise it refreshes the
            // end-rule text from repeatData and returns true.
            override fun onConfirm(): Boolean {
                if (!ClickFilter.isValidClick()) {
                    return false
                }
                updateEndRuleInfo(repeatData)
                return true
            }

            override fun onCancel(): Boolean {
                return true
            }
        }
        val endRepeatDialog = EndRepeatDialog(activity, repeatData, listener)
        endRepeatDialog.show()
    }

    private fun updateRepeatText(data: RepeatData) {
        val tvRepeat = mRepeatLayout?.findViewById<TextView>(R.id.tvRepeatValue)
        tvRepeat?.text = RepeatTextFormatter.getRepeatText(context, data)

        // 不重复时隐藏结束规则
        mEndRuleLayout?.visibility = if (data.repeatFrequency == 0) View.GONE else View.VISIBLE
    }

    private fun updateEndRuleInfo(data: RepeatData) {
        val tvEndRule = m().findViewById<TextView>(R.id.tv_end_rule_info)
        tvEndRule.text = RepeatTextFormatter.getEndRuleText(context, data)
    }

    override fun show() {
        super.show()
        // Keeps the soft keyboard open whenever the sheet is shown, matching the focus requested
        // on the text box.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * Closes through the superclass only, so unlike dismiss it leaves the view-model draft intact
     * and just detaches the sendResult observers.
     */
    fun releaseObservers() {
        super.dismiss()
        mViewModel.sendResult.removeObservers(mLifecycleOwner)
    }

    /**
     * Reached from cancel and from a send result of 0; it clears the draft through resetData, then
     * detaches the observers.
     */
    override fun dismiss() {
        super.dismiss()
        mViewModel.resetData()
        // 移除在 mLifecycleOwner 上注册的观察者
        mViewModel.sendResult.removeObservers(mLifecycleOwner)
    }

    private fun submitMessage() {
        // Does nothing without a message bean; the content is taken from the text box as it stands
        // at send time.
        val bean = mViewModel.createMessage.value ?: return

        // 1. 内容
        bean.setContent(mEditText?.getText().toString())

        // 2. 是否需要提醒
        val needRemind = mReminderSwitch?.isChecked == true

        if (needRemind) {
            // --- 分支 A: 需要提醒 ---

            // 2.1 重复规则
            bean.setRepeatFrequency(mViewModel.repeatData.value?.repeatFrequency)

            // 2.3 提醒时间
            bean.setRemindTime(mViewModel.remindTime.value?.timeInMillis)

            // 2.4 结束时间
            if (bean.getRepeatFrequency() != 0) {
                // 结束类型为 1 时，结束时间取结束日期当天的 23:59:59.999
                val endTime = if (mViewModel.repeatData.value?.endType == 1) {
                    mViewModel.repeatData.value?.endDate?.let {
                        // The end date is moved to the last millisecond of its day in the default
                        // time zone, e.g. any instant on a given day becomes 23:59:59.999 of that
                        // day.
                        val calendar = Calendar.Builder().setInstant(it).build()
                        calendar.set(Calendar.HOUR_OF_DAY, 23)
                        calendar.set(Calendar.MINUTE, 59)
                        calendar.set(Calendar.SECOND, 59)
                        calendar.set(Calendar.MILLISECOND, 999)
                        calendar.timeInMillis
                    }
                } else {
                    null
                }
                bean.setEndTime(endTime)
            } else {
                bean.setEndTime(null)
            }
        } else {
            // --- 分支 B: 不需要提醒 ---
            bean.setRepeatFrequency(6)
        }

        // 3. 发送
        mViewModel.sendMessage()
    }

    private fun showSendError(errorCode: Int) {
        when {
            // Codes 400 through 504 inclusive, plus 599, count as network errors; && binds tighter
            // than ||, so 599 is tested on its own. 6000003 shows nothing, and any other non-zero
            // code shows the generic failure toast.
            errorCode <= 504 && errorCode >= 400 || errorCode == 599 -> {
                // 网络错误
                ToastHelper.showToast(context, R.string.network_invalid)
            }
            errorCode == 6000003 -> {
                // 不提示
            }
            else -> {
                // 其他错误
                ToastHelper.showToast(context, R.string.leave_message_send_fail)
            }
        }
    }

    private fun setupBottomSheet() {
        val sheetBehavior = behavior as? COUIBottomSheetBehavior<*>

        // The lambda returns true only when the text is non-empty and more than 2000 ms have
        // passed since its last true result. After a true result at 10,000 ms, a call at 11,500
        // gives false and a call at 12,001 gives true and records that time.
        sheetBehavior?.a {
            val content = mEditText?.text
            // 内容不为空且距上次超过 2 秒时返回 true，并记录本次时间
            if (!content.isNullOrEmpty() && System.currentTimeMillis() - mLastClickTime > 2000L) {
                mLastClickTime = System.currentTimeMillis()
                true
            } else {
                false
            }
        }

        // 禁用拖动
        (behavior as? COUIBottomSheetBehavior<*>)?.setDraggable(false)
    }

    /**
     * Looks up android.R.id.button3 in the button bar, reapplies the bottom-sheet button colour
     * state list and sets the enabled state; if the button is not found, nothing changes.
     */
    private fun setSendButtonEnabled(enabled: Boolean) {
        val buttonBar = o().btnBarLayout
        val btnSend = buttonBar.findViewById<Button?>(android.R.id.button3)
        btnSend?.setTextColor(
            context.resources.getColorStateList(
                R.color.coui_bottom_sheet_bottom_btn_text_color,
                context.theme
            )
        )
        btnSend?.isEnabled = enabled
    }

    companion object
}
