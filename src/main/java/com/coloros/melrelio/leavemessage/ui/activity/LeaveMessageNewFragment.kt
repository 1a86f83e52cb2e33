/*
 * Drives a form for writing a leave message with an optional repeating reminder. It keeps its
 * draft state in the activity-scoped LeaveMessageViewModel: createMessage, repeatData, remindTime
 * and errorEvent. onCreateView inflates the layout, and onViewCreated stores the activity and
 * calls initViews. initViews wires the editor, switch, picker and repeat rows, restores or starts
 * a draft, observes errorEvent and builds the repeat menu. submit copies the form into the message
 * and calls createLeaveMessage. An errorEvent of 0 resets the draft and dismisses the enclosing
 * bottom sheet, and any other code shows a toast.
 */
package com.coloros.melrelio.leavemessage.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.MultiClickFilter
import com.coloros.melrelio.leavemessage.hepler.DensityHelper
import com.coloros.melrelio.leavemessage.hepler.UiHelper
import com.coloros.melrelio.leavemessage.model.LeaveMessageViewModel
import com.coloros.melrelio.leavemessage.remind.bean.RepeatData
import com.coloros.melrelio.leavemessage.remind.repeatend.EndRepeatView
import com.garberex.appcompat.couiswitch.COUISwitch
import com.garberex.appcompat.edittext.COUIEditText
import com.garberex.appcompat.edittext.COUIInputView
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.picker.COUITimePicker
import com.garberex.appcompat.poplist.s_2
import app.check.ReadyChecker
import app.poplist.ConditionalPopList
import app.repeat.RepeatHints
import evvavan.EditorDimens
import evvavan.LayoutIds
import evvavan.ViewIds
import evvavan.StringIds
import dialogtheme.DialogThemeRes
import commonres.CommonIdRes
import panelstyle.PanelThemeRes
import java.util.Calendar
import java.util.regex.Pattern

class LeaveMessageNewFragment : Fragment() {
    companion object
    /**
     * Scoped to the host activity, so a draft outlives this fragment's recreation; onDestroy
     * clears it only when the activity is not changing configuration.
     */
    val mViewModel: LeaveMessageViewModel by activityViewModels()
    private var editText: COUIEditText? = null
    private var repeatSwitch: COUISwitch? = null
    private var timePicker: COUITimePicker? = null
    private var repeatLayout: LinearLayout? = null
    private var endRepeatLayout: LinearLayout? = null
    private var noRepeatView: View? = null
    private var inputMethodManager: InputMethodManager? = null
    private var contentView: View? = null
    /**
     * Assigned in onViewCreated or setHostActivity; getHostActivity before either throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: FragmentActivity
    private var repeatMenu: ConditionalPopList? = null
    private var repeatDialog: AlertDialog? = null
    private var endRepeatView: EndRepeatView? = null
    private var anchorView: View? = null

    /**
     * Copied into the message only when initViews starts a new one, so setReceiverUserId and
     * setFamilyId must run before onViewCreated to take effect.
     */
    private var receiverUserId: String? = ""
    private var familyId: Long? = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val layoutInflater = layoutInflater
        // Inflated without a parent, so layout params from the container are not applied; the view
        // is kept in contentView for every later findViewById.
        val view = layoutInflater.inflate(LayoutIds.leaveNewFragment, null)
        contentView = view
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the shared view model keeps the draft for the recreated
        // fragment, so inputs are reset only on a real destroy.
        if (activity != null && !requireActivity().isChangingConfigurations) {
            mViewModel.resetInputs()
        }
        mViewModel.errorEvent.removeObservers(this)
        // Dismisses the grandparent fragment when it is a COUIBottomSheetDialogFragment, closing
        // the panel that hosts this fragment's parent.
        if (parentFragment != null) {
            val parentFragment = parentFragment?.parentFragment
            if (parentFragment != null) {
                val couiBottomSheetDialogFragment = parentFragment as? COUIBottomSheetDialogFragment
                couiBottomSheetDialogFragment?.dismiss()
            }
        }
        repeatMenu?.c()
        // Dropping the reference keeps the destroyed fragment from holding the menu.
        repeatMenu = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = requireActivity()
        initViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initViews() {
        val inputEditText: COUIEditText? = contentView?.findViewById<COUIInputView>(ViewIds.inputView)?.getEditText()
        editText = inputEditText
        if (inputEditText != null) {
            inputEditText.setFastDeletable(true)
        }
        val heightTarget: COUIEditText? = editText
        if (heightTarget != null) {
            heightTarget.setMaxHeight(
                DensityHelper.toScaledDp(EditorDimens.editTextMaxHeight))
        }
        val focusTarget: COUIEditText? = editText
        if (focusTarget != null) {
            focusTarget.requestFocus()
        }
        val delayTarget: COUIEditText? = editText
        if (delayTarget != null) {
            // The immediate requestFocus only gives focus; the retry after 600 ms also opens the
            // soft keyboard once the view is laid out.
            delayTarget.postDelayed({
                requestEditFocus()
            }, 600L)
        }
        val watchedEditText: COUIEditText? = editText
        if (watchedEditText != null) {
            watchedEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    editable?.let {
                        var charSequence = editable.toString()
                        // Collapses runs of blank lines into a single line break
                        val matcher = Pattern.compile("(\r?\n(\\s*\r?\n)+)").matcher(charSequence)
                        // The Done action of a parent BottomSheetFragment is enabled exactly when
                        // the text is non-empty; with any other parent nothing changes.
                        if (TextUtils.isEmpty(charSequence)) {
                            val parentFragment = parentFragment
                            val bottomSheetFragment = if (parentFragment is BottomSheetFragment) parentFragment else null
                            bottomSheetFragment?.toolbar?.menu?.findItem(CommonIdRes.actionDone)?.isEnabled = false
                        } else {
                            val parentFragment = parentFragment
                            val bottomSheetFragment = if (parentFragment is BottomSheetFragment) parentFragment else null
                            bottomSheetFragment?.toolbar?.menu?.findItem(CommonIdRes.actionDone)?.isEnabled = true
                        }
                        // Example: "a\n\n\nb" matches and becomes "a\r\nb", while a single "\n" is
                        // left alone. The watcher is detached around setText so the rewrite does
                        // not re-enter this callback, and the cursor moves to the end. Collapsing
                        // never empties non-empty text, so the Done state set above stays correct.
                        if (matcher.find()) {
                            charSequence = matcher.replaceAll("\r\n")
                            watchedEditText.removeTextChangedListener(this)
                            watchedEditText.setText(charSequence)
                            watchedEditText.setSelection(charSequence.length)
                            watchedEditText.addTextChangedListener(this)
                        }
                        // Stores the collapsed text; if no message exists yet the content is not
                        // kept.
                        mViewModel.createMessage.value?.content = charSequence
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                    Log.d("LeaveMessageNewFragment", "beforeTextChanged")
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    Log.d("LeaveMessageNewFragment", "onTextChanged")
                }
            })
        }
        val switchView: COUISwitch? = contentView?.findViewById(ViewIds.repeatSwitch)
        repeatSwitch = switchView
        switchView?.setOnCheckedChangeListener { _, isChecked -> onRepeatSwitchChanged(isChecked) }
        val picker: COUITimePicker? = contentView?.findViewById(ViewIds.timePicker)
        timePicker = picker
        picker?.setOnTimeChangeListener { _, calendar -> onTimeChanged(calendar) }
        repeatLayout = contentView?.findViewById(ViewIds.repeatLayout)
        val linearLayout: LinearLayout? = contentView?.findViewById(ViewIds.endRepeatLayout)
        endRepeatLayout = linearLayout
        // Tapping the end-repeat row goes through onRepeatLayoutClick, which gates on the click
        // filter and the switch.
        linearLayout?.setOnClickListener { onRepeatLayoutClick() }
        val previousData = mViewModel.createMessage.value
        // A draft whose repeat data is unset yields null here, and is then replaced by a new
        // message just like the no-draft case.
        val repeatData: RepeatData? = if (previousData != null) {
            editText?.setText(previousData.content)
            repeatSwitch?.isChecked = mViewModel.repeatData.value != null && mViewModel.repeatData.value?.isEnabled() ?: false
            val value = mViewModel.repeatData.value
            if (value != null) {
                updateRepeatSummary(value)
                setRepeatEndText(value)
            }
            value
        } else {
            null
        }
        if (repeatData == null) {
            mViewModel.initNewMessage()
            mViewModel.createMessage.value?.receiverUserId = receiverUserId
            mViewModel.createMessage.value?.familyId = familyId
        }
        // Observed with the fragment as owner; a code of 0 ends the flow by clearing inputs,
        // stopping observation and closing the panel, and every other code goes to showErrorToast.
        mViewModel.errorEvent.observe(this, Observer { errorCode: Int? ->
            if (errorCode != null && errorCode.toInt() == 0) {
                mViewModel.resetInputs()
                mViewModel.errorEvent.removeObservers(this)
                if (parentFragment != null) {
                    val parentFragment = parentFragment?.parentFragment
                    if (parentFragment != null) {
                        val couiBottomSheetDialogFragment = parentFragment as? COUIBottomSheetDialogFragment
                        couiBottomSheetDialogFragment?.dismiss()
                    }
                }
                return@Observer
            }
            showErrorToast(errorCode!!.toInt())
        })
        // Runs after the draft is restored so the menu reflects the current repeat type.
        bindRepeatMenu()
    }

    private fun bindRepeatMenu() {
        // ensureRepeatData runs first so the value read next exists; if it is still null no menu
        // is built.
        mViewModel.ensureRepeatData()
        val repeatData = mViewModel.repeatData.value
        if (repeatData != null) {
            // Without an attached activity no menu is created.
            val hostActivity = activity ?: return
            // The menu stays closed while clicks are throttled or repeating is off
            val conditionalPopList = ConditionalPopList(hostActivity) {
                !MultiClickFilter.isEffectiveClick() || repeatSwitch?.isChecked != true
            }
            repeatMenu = conditionalPopList
            val anchorLayout = repeatLayout
            if (anchorLayout != null) {
                conditionalPopList.e(anchorLayout, buildRepeatMenuItems())
            }
            conditionalPopList.h(true)
            // The clicked position is stored as the repeat type, so the menu order must match the
            // type numbering. Items are rebuilt so the marked entry follows the new choice, and
            // the summary text and end-row visibility are refreshed.
            conditionalPopList.setOnItemClickListener { _, _, position, _ ->
                repeatData.setRepeatType(position)
                val repeatLayout = repeatLayout
                if (repeatLayout != null) {
                    conditionalPopList.e(repeatLayout, buildRepeatMenuItems())
                }
                conditionalPopList.c()
                updateRepeatSummary(repeatData)
            }
        }
    }

    /**
     * Index equals repeat type: 0 none, 1 daily, 2 workday, 3 weekly, 4 monthly, 5 yearly. The
     * item at the current type gets true for both A and z and the others false; the list is empty
     * when repeatData is null.
     */
    private fun buildRepeatMenuItems(): ArrayList<s_2> {
        val labels = arrayOfNulls<CharSequence>(6)
        labels[0] = context?.getString(StringIds.repeatNone) as CharSequence
        labels[1] = context?.getString(StringIds.repeatDaily) as CharSequence
        labels[2] = context?.getString(StringIds.repeatWorkday) as CharSequence
        labels[3] = context?.getString(StringIds.repeatWeekly) as CharSequence
        labels[4] = context?.getString(StringIds.repeatMonthly) as CharSequence
        labels[5] = context?.getString(StringIds.repeatYearly) as CharSequence
        val items = ArrayList<s_2>()
        val currentRepeatData = mViewModel.repeatData.value
        if (currentRepeatData != null) {
            var i = 0
            while (i < 6) {
                val item = s_2(labels[i].toString(), true)
                item.A(currentRepeatData.getRepeatType() == i)
                item.z(currentRepeatData.getRepeatType() == i)
                items.add(item)
                i++
            }
        }
        return items
    }

    private fun updateRepeatSummary(repeatData: RepeatData) {
        val textView: TextView? = repeatLayout?.findViewById(ViewIds.repeatText)
        // getOrNull leaves the summary empty for a type outside 0..5 instead of throwing.
        textView?.text = buildRepeatMenuItems().getOrNull(repeatData.getRepeatType())?.title
        val linearLayout: LinearLayout? = endRepeatLayout
        // The end-repeat row shows only when the repeat type is not 0.
        var visibility = View.GONE
        if (linearLayout != null) {
            if (repeatData.getRepeatType() != 0) {
                visibility = View.VISIBLE
            }
            linearLayout.setVisibility(visibility)
        }
        // The row visibility changed, so the card around the editor is laid out again.
        requestRelayout()
    }

    private fun setRepeatEndText(repeatData: RepeatData) {
        val textView: TextView? = contentView?.findViewById(ViewIds.endRepeatText)
        textView?.text = RepeatHints.getRepeatDescription(context, repeatData)
    }

    /**
     * Opens only when a reminder time and repeat data exist and the switch is on. The reminder
     * time is stored as the create time before the view is built.
     */
    private fun showEndRepeatDialog() {
        val value = mViewModel.remindTime.value
        if (value != null) {
            val repeatData = mViewModel.repeatData.value
            if (repeatData != null && repeatSwitch?.isChecked == true) {
                repeatData.setCreateTime(value.timeInMillis)
                endRepeatView = EndRepeatView(
                    getHostActivity(),
                    repeatData,
                    object : ReadyChecker {
                        // A throttled click reports not ready; otherwise the end-repeat text is
                        // refreshed from repeatData first.
                        override fun isReady(): Boolean {
                            if (!MultiClickFilter.isEffectiveClick()) {
                                return false
                            }
                            setRepeatEndText(repeatData)
                            return true
                        }
                    }
                )
                endRepeatView!!.initDialog(getHostActivity())
                // Both gravity and theme use isAutoDetect = false, so on large screens they depend
                // only on anchorView.
                endRepeatView!!.c0(resolvePopupGravity(false))
                endRepeatView!!.b0(resolveWindowGravity(false))
                endRepeatView!!.setNegativeButton(StringIds.cancel) { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                }
                // The dialog stays open when confirmRepeatEnd returns false.
                endRepeatView!!.setPositiveButton(StringIds.confirm) { dialogInterface: DialogInterface, _: Int ->
                    if (endRepeatView!!.confirmRepeatEnd()) {
                        dialogInterface.dismiss()
                    }
                }
                // Kept so turning the switch off can dismiss the open dialog.
                this.repeatDialog = endRepeatView!!.d0(null)
            }
        }
    }

    private fun onRepeatSwitchChanged(isChecked: Boolean) {
        // A throttled toggle is undone: the listener is detached while the old state is restored
        // so the revert does not call back here, then reattached.
        if (!MultiClickFilter.isEffectiveClick()) {
            repeatSwitch?.setOnCheckedChangeListener(null)
            repeatSwitch?.setChecked(!isChecked)
            repeatSwitch?.setOnCheckedChangeListener { _, isChecked -> onRepeatSwitchChanged(isChecked) }
            return
        }
        // Turning repeat off also closes any open repeat menu and end-repeat dialog.
        if (!isChecked) {
            repeatMenu?.c()
            repeatDialog?.dismiss()
        }
        setRepeatEnabled(isChecked)
    }

    /**
     * Enabling shows the picker and repeat row. The end row is hidden only for type 0 and stays
     * visible when repeatData is null. An existing reminder time is shown again; otherwise a
     * default time is created. Disabling clears the reminder time and hides every repeat control.
     */
    private fun setRepeatEnabled(isEnabled: Boolean) {
        var z: Boolean
        val repeatData = mViewModel.repeatData.value
        if (repeatData != null) {
            repeatData.setEnabled(isEnabled)
        }
        if (isEnabled) {
            timePicker?.setVisibility(View.VISIBLE)
            repeatLayout?.setVisibility(View.VISIBLE)
            val linearLayout: LinearLayout? = endRepeatLayout
            if (linearLayout != null) {
                val latestRepeatData = mViewModel.repeatData.value
                if (latestRepeatData != null && latestRepeatData.getRepeatType() == 0) {
                    z = true
                } else {
                    z = false
                }
                linearLayout.setVisibility(if (z) View.GONE else View.VISIBLE)
            }
            noRepeatView?.setVisibility(View.GONE)
            val value = mViewModel.remindTime.value
            if (value != null) {
                z = false
                timePicker?.setTimePicker(value)
                if (timePicker != null) {
                    z = true
                }
                // z is true only when the picker exists; with no picker the code falls through and
                // replaces the stored time with the default.
                if (z) {
                    requestRelayout()
                    return
                }
            }
            // Default reminder time is two minutes from now
            val calendar = Calendar.getInstance()
            // Example: at 10:15:30 the default reminder is 10:17:30.
            calendar.timeInMillis = calendar.timeInMillis + 120000
            mViewModel.remindTime.value = calendar
            timePicker?.setTimePicker(calendar)
        } else {
            mViewModel.remindTime.value = null
            timePicker?.setVisibility(View.GONE)
            repeatLayout?.setVisibility(View.GONE)
            endRepeatLayout?.setVisibility(View.GONE)
            noRepeatView?.setVisibility(View.VISIBLE)
        }
        requestRelayout()
    }

    /**
     * Only changes an existing reminder time; when remindTime is null the picked time is dropped.
     * Example: 10:17:42.500 is stored as 10:17:00.000, while the picker is set to the untruncated
     * calendar.
     */
    private fun onTimeChanged(calendar: Calendar) {
        // Truncated to whole minutes
        mViewModel.remindTime.value?.timeInMillis = (calendar.timeInMillis / 60000) * 60000
        timePicker?.setTimePicker(calendar)
    }

    private fun onRepeatLayoutClick() {
        // Same gate as the repeat menu: a throttled click or an unchecked switch does nothing.
        if (!MultiClickFilter.isEffectiveClick() || repeatSwitch?.isChecked != true) {
            return
        }
        onEndRepeatClick()
    }

    private fun onEndRepeatClick() {
        showEndRepeatDialog()
    }

    private fun requestEditFocus() {
        // The InputMethodManager is looked up once and cached.
        if (inputMethodManager == null) {
            var inputMethodManagerLocal: InputMethodManager?
            val systemService = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
            inputMethodManagerLocal = if (systemService is InputMethodManager) systemService else null
            inputMethodManager = inputMethodManagerLocal
        }
        editText?.setFocusable(true)
        editText?.setFocusableInTouchMode(true)
        val requestFocus = editText?.requestFocus() ?: false
        val inputMethodManager = inputMethodManager
        // The keyboard is requested only if focusing the editor succeeded.
        if (inputMethodManager != null && requestFocus) {
            inputMethodManager.showSoftInput(editText, 0)
        }
    }

    fun submit() {
        saveLeaveMessage()
    }

    /**
     * Throttled clicks are logged and dropped. The content is reread from the editor at save time.
     * With the switch off the frequency becomes 6 and remindTime and endTime keep their values.
     * With it on, the frequency is the repeat type and remindTime is copied. The result comes back
     * through errorEvent.
     */
    private fun saveLeaveMessage() {
        val endTimeValue: Long?
        val isEffectiveClick = MultiClickFilter.isEffectiveClick()
        if (!isEffectiveClick) {
            AppLog.w("LeaveMessageNewFragment", "effectiveClick $isEffectiveClick,return")
            return
        }
        val message = mViewModel.createMessage.value
        if (message != null) {
            message.content = editText?.text.toString()
            val isChecked = repeatSwitch?.isChecked == true
            if (!isChecked) {
                message.repeatFrequency = 6
            } else {
                message.repeatFrequency = mViewModel.repeatData.value?.getRepeatType()
                message.remindTime = mViewModel.remindTime.value?.timeInMillis
                val repeatFrequency = message.repeatFrequency
                // Type 0 never has an end time.
                if (repeatFrequency != null && repeatFrequency.toInt() == 0) {
                    endTimeValue = null
                    message.endTime = endTimeValue
                } else {
                    val repeatData = mViewModel.repeatData.value
                    var endTime: Long? = null
                    // An end time is set only when getCount() is 1 and a start time exists; every
                    // other case saves a null endTime.
                    if (repeatData?.getCount() == 1) {
                        val start = mViewModel.repeatData.value?.getStartTime()
                        if (start != null) {
                            // Repeating ends at the last millisecond of the start day
                            val calendar = Calendar.Builder().setInstant(start.toLong()).build()
                            // A start of 09:30 ends at 23:59:59.999 the same day in the default
                            // time zone.
                            calendar[Calendar.HOUR_OF_DAY] = 23
                            calendar[Calendar.MINUTE] = 59
                            calendar[Calendar.SECOND] = 59
                            calendar[Calendar.MILLISECOND] = 999
                            endTime = calendar.timeInMillis
                        }
                    }
                    endTimeValue = endTime
                    message.endTime = endTimeValue
                }
            }
            mViewModel.createLeaveMessage()
        }
    }

    private fun showErrorToast(code: Int) {
        // Codes 400 to 504 inclusive and 599 show the network error, so 503 gives the network
        // message and 505 gives the generic failure. Code 6000003 shows nothing.
        if (code <= 504 && code >= 400 || code == 599) {
            UiHelper.showToast(context, StringIds.networkError)
        } else {
            if (code == 6000003) {
                return
            }
            UiHelper.showToast(context, StringIds.operationFailed)
        }
    }

    private fun requestRelayout() {
        AppLog.d("LeaveMessageNewFragment", "requestCardViewRelayout")
        // Posted so the relayout runs after the visibility changes made in the same pass.
        contentView?.post { relayoutCardView() }
    }

    private fun relayoutCardView() {
        // The parent of the input view is laid out and redrawn; nothing happens if that parent is
        // not a ViewGroup.
        val parent: ViewParent? = contentView?.findViewById<View>(ViewIds.inputView)?.getParent()
        (parent as? ViewGroup)?.requestLayout()
        (parent as? ViewGroup)?.invalidate()
    }

    private fun resolvePopupGravity(isAutoDetect: Boolean): Int {
        return getPopupGravity(getHostActivity(), getAnchorView(isAutoDetect))
    }

    private fun resolveWindowGravity(isAutoDetect: Boolean): Int {
        return getWindowGravity(getHostActivity(), isAutoDetect, getAnchorView(isAutoDetect))
    }

    private fun getAnchorView(isAutoDetect: Boolean): View? {
        // An anchor is used only on a large screen with isAutoDetect false; otherwise null.
        return if (isLargeScreen(getHostActivity()) && !isAutoDetect) anchorView else null
    }

    /**
     * Large screen with an anchor gives TOP or LEFT, large without an anchor gives CENTER, and any
     * smaller screen gives BOTTOM.
     */
    fun getPopupGravity(context: Context, anchorView: View?): Int {
        if (isLargeScreen(context)) {
            // An anchored popup on a large screen sits at the top left, otherwise in the center.
            return if (anchorView != null) Gravity.TOP or Gravity.LEFT else Gravity.CENTER
        }
        return Gravity.BOTTOM
    }

    /**
     * Returns a theme resource rather than a Gravity value: auto-detect without an anchor takes
     * the auto theme, large screens pick the anchored or large theme, and others the bottom theme.
     */
    fun getWindowGravity(context: Context, isAutoDetect: Boolean, anchorView: View?): Int {
        if (isAutoDetect && anchorView == null) {
            return DialogThemeRes.autoDetectTheme
        }
        if (isLargeScreen(context)) {
            return if (anchorView != null) PanelThemeRes.anchoredTheme else DialogThemeRes.largeScreenTheme
        }
        return DialogThemeRes.bottomTheme
    }

    fun isLargeScreen(context: Context): Boolean {
        // Example: a smallest width of 411 dp is not large, while 600 dp is.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 480
    }

    fun getHostActivity(): FragmentActivity {
        return mActivity
    }

    /**
     * Lets a caller supply the activity that getHostActivity returns instead of the one set in
     * onViewCreated.
     */
    fun setHostActivity(activity: FragmentActivity) {
        mActivity = activity
    }

    fun setContentView(view: View) {
        contentView = view
    }

    fun setFamilyId(familyId: Long?) {
        this.familyId = familyId
    }

    fun setReceiverUserId(receiverUserId: String?) {
        this.receiverUserId = receiverUserId
    }
}
