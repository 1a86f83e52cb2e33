/*
 * Connects an event form's views to a view model shared with the hosting activity. Listeners on
 * chips, switches, pickers, the repeat menu and the reminder dialog write into the view model's
 * live values, and observers on those values redraw the date, weekday or lunar, and time texts
 * through showTimes. The binding exists only between onCreateView and onDestroyView, so a title
 * handed in earlier waits in pendingTitle until onViewCreated. Saving checks the name and calls
 * submit, and the submitResult observer then closes the form or shows a failure toast.
 */
package com.coloros.ocalendar.edit

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import choicelist.MultiChoiceListAdapter
import com.coloros.ocalendar.R
import com.coloros.ocalendar.databinding.ScheduleNewFragmentBinding
import com.coloros.ocalendar.edit.view.DatePickerView
import com.coloros.ocalendar.edit.view.ImeOptionsEditText
import com.coloros.ocalendar.edit.view.PopMenuJumpView
import com.coloros.ocalendar.edit.view.TimePickerView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.poplist.PopupListItem2
import com.garberex.appcompat.poplist.PopupListMenu
import java.util.Calendar
import lunar.LunarCalendar

/**
 * The event form shown by ScheduleNewActivity and in BottomSheetFragment's panel. It edits the
 * activity's ScheduleEditViewModule: type chips, name, all-day and lunar switches, start date and
 * time, repeat and reminders, then saves through the view model's submit.
 */
class ScheduleNewFragment : Hilt_ScheduleNewFragment() {

    /**
     * Store and factory both come from the activity, so this fragment and its activity share one
     * ScheduleEditViewModule instance, and the form's state outlives this fragment's view.
     */
    private val viewModel: ScheduleEditViewModule by createViewModelLazy(
        ScheduleEditViewModule::class,
        ActivityStoreProducer(this),
        ActivityFactoryProducer(this)
    )

    /**
     * Non-null only while the view exists; code that can run after onDestroyView reads it through
     * ?. or returns early when it is null.
     */
    private var binding: ScheduleNewFragmentBinding? = null

    /** A title handed in before the view exists; it goes into the view model once the form is shown. */
    private var pendingTitle: String? = null

    /**
     * Before the view exists the title is parked; afterwards it overwrites viewModel.name
     * directly, even a name that was already loaded.
     */
    fun setEventTitle(title: String) {
        if (binding == null) {
            pendingTitle = title
        } else {
            viewModel.name.value = title
        }
    }

    /**
     * A name made only of spaces counts as a title here, although saveSchedule rejects it as
     * blank.
     */
    fun getHasTitle(): Boolean = !viewModel.name.value.isNullOrEmpty()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ScheduleNewFragmentBinding.inflate(inflater, container, false)
        // Tied to the view's lifecycle, not the fragment's, so binding expressions stop observing
        // when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModule(viewModel)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        pendingTitle?.let {
            // The detail page hands in its sheet's tag (DetailActivity.SHEET_TAG) with the event it opens: a loaded
            // event keeps its own name.
            if (viewModel.name.value.isNullOrEmpty()) {
                viewModel.name.value = it
            }
            // Cleared so the pending title is applied at most once, even if the view is created
            // again.
            pendingTitle = null
        }
        // On its own screen the form's bar names it and closes it; the panel has a bar of its own.
        if (parentFragment !is BottomSheetFragment) {
            binding.toolbar.visibility = View.VISIBLE
            binding.toolbar.title = getString(if (viewModel.isEditing) R.string.titleEdit else R.string.titleNew)
            binding.toolbar.setNavigationIcon(R.drawable.coui_menu_ic_cancel)
            binding.toolbar.setNavigationOnClickListener { activity?.finish() }
        }
        // Enter in the name field moves focus on to the description field.
        binding.inputEdit.setOnEnterKeyActionListener(TitleFocusListener(binding))
        // Posted so it runs after layout, when the app bar has a measured height that the header
        // placeholder can copy.
        binding.appBar.post(HeaderPlaceholderResizer(binding.appBar, binding))
        // Ids not in CHIP_TYPES are ignored. checkType is set before eventType, so when the
        // eventType observer writes the same type back, the chip setter finds it equal and does
        // nothing. Reminders are reset only on a real type change, so tapping the current chip
        // keeps them.
        binding.chipsGroup.chipGroup.setOnCheckedStateChangeListener { _, checkedIds ->
            checkedIds.firstOrNull()?.let { CHIP_TYPES[it] }?.let { type ->
                binding.chipsGroup.checkType = type
                if (viewModel.eventType.value != type) {
                    viewModel.eventType.value = type
                    viewModel.resetRemindTypes()
                }
            }
        }
        // All day decides which reminder list applies (see showRemindDialog), so any chosen
        // reminders are cleared through resetRemindTypes.
        binding.switchTitle.onItemCheckListener = CompoundButton.OnCheckedChangeListener { _, checked ->
            viewModel.isAllDay.value = checked
            viewModel.resetRemindTypes()
        }
        // Birthdays and memorable days: repeat every year (the binding shows customRepeat here).
        binding.allDaySwitch.onItemCheckListener = CompoundButton.OnCheckedChangeListener { _, checked ->
            viewModel.customRepeat.value = checked
        }
        binding.dateItemLayout.setOnClickListener { pickDate() }
        // The row ignores taps unless showsTime holds, that is, for a timed event that is not all
        // day.
        binding.timeItemLayout.setOnClickListener { if (showsTime()) pickTime() }
        bindRepeatMenu(binding.popMenuJump)
        binding.remindItemLayout.setOnClickListener { showRemindDialog() }
        binding.saveButton.setOnClickListener { saveSchedule() }

        // LiveData delivers a value that is already set when the observer starts, so these
        // observers also draw the texts the first time without a separate call.
        viewModel.eventType.observe(viewLifecycleOwner) {
            binding.chipsGroup.checkType = it
            // Type 6 is the lunar birthday: its date and yearly rule follow the lunar calendar.
            if (!viewModel.isEditing) {
                // Only a new event takes its lunar flag from the type; an edited event keeps the
                // flag it was loaded with.
                viewModel.lunar.value = it == 6
            }
            showTimes()
        }
        viewModel.lunar.observe(viewLifecycleOwner) { showTimes() }
        viewModel.startDate.observe(viewLifecycleOwner) { showTimes() }
        viewModel.endDate.observe(viewLifecycleOwner) { showTimes() }
        viewModel.startTime.observe(viewLifecycleOwner) { showTimes() }
        viewModel.isAllDay.observe(viewLifecycleOwner) { showTimes() }
        viewModel.titleEditable.observe(viewLifecycleOwner) { binding.inputEdit.isEnabled = it }
        viewModel.locationEditable.observe(viewLifecycleOwner) { binding.titleEdit.isEnabled = it }
        viewModel.descriptionEditable.observe(viewLifecycleOwner) { binding.descriptionEdit.isEnabled = it }
        viewModel.submitResult.observe(viewLifecycleOwner) { onSubmitResult(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is neither kept nor touched.
        binding = null
    }

    /** Saves the form: a name is required; the view model creates or updates the event. */
    fun saveSchedule() {
        // isNullOrBlank also rejects names made only of whitespace. Focus goes back to the name
        // field, and the toast shows the view model's current name hint.
        if (viewModel.name.value.isNullOrBlank()) {
            binding?.inputEdit?.requestFocus()
            Toast.makeText(requireContext(), viewModel.nameHint.value, Toast.LENGTH_SHORT).show()
            return
        }
        // The outcome comes back through submitResult, which the observer passes to
        // onSubmitResult.
        viewModel.submit()
    }

    private fun onSubmitResult(result: Int?) {
        // 1 closes the form, 2 and 3 show a failure toast, and any other value, null included,
        // does nothing.
        when (result) {
            1 -> {
                // Inside the bottom sheet only the panel is dismissed; on its own screen the whole
                // activity finishes.
                val panel = parentFragment as? BottomSheetFragment
                if (panel != null) {
                    panel.dismissPanel()
                } else {
                    activity?.finish()
                }
            }
            2, 3 -> Toast.makeText(requireContext(), R.string.cal_save_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /** Timed events (type 1) take their day from startDate; the other types from startTime. */
    private fun eventMillis(): Long =
        (if (viewModel.eventType.value == 1) viewModel.startDate.value else viewModel.startTime.value)
            ?: System.currentTimeMillis()

    private fun setEventMillis(millis: Long) {
        if (viewModel.eventType.value == 1) {
            // The old length is kept, so the end moves with the start. For example, 10:00–11:30
            // moved to 14:00 gives an end of 15:30. A zero, negative or missing length gives an
            // end one hour after the start.
            val length = (viewModel.endDate.value ?: 0L) - (viewModel.startDate.value ?: 0L)
            viewModel.startDate.value = millis
            viewModel.endDate.value = millis + if (length > 0) length else DateUtils.HOUR_IN_MILLIS
        } else {
            viewModel.startTime.value = millis
        }
    }

    private fun pickDate() {
        // Inflated without a parent because the view becomes the dialog's content.
        val picker = layoutInflater.inflate(R.layout.cal_new_date_picker, null) as DatePickerView
        picker.time = eventMillis()
        // setLunarMode hides pickerContainer whenever the mode changes, so the container is made
        // visible only after the mode is set.
        picker.setLunarMode(viewModel.lunar.value == true)
        picker.pickerContainer?.visibility = View.VISIBLE
        COUIAlertDialogBuilder(requireContext()).setView(picker)
            .setPositiveButton(R.string.ok) { _, _ -> setEventMillis(picker.time) }
            .setNegativeButton(R.string.cancel, null).show()
    }

    private fun pickTime() {
        val picker = layoutInflater.inflate(R.layout.cal_new_time_picker, null) as TimePickerView
        picker.time = eventMillis()
        picker.timePicker?.visibility = View.VISIBLE
        // Every time is accepted and mode changes are ignored, so the picker's time is taken as-is
        // on OK.
        picker.pickerChangeListener = object : TimePickerView.PickerChangeListener {
            override fun acceptTime(selectDate: Long) = true
            override fun onModeChanged(isTimeMode: Boolean) = Unit
        }
        COUIAlertDialogBuilder(requireContext()).setView(picker)
            .setPositiveButton(R.string.ok) { _, _ -> setEventMillis(picker.time) }
            .setNegativeButton(R.string.cancel, null).show()
    }

    /** The time row shows a time on timed events (type 1) that are not all day. */
    private fun showsTime() = viewModel.eventType.value == 1 && viewModel.isAllDay.value != true

    private fun showTimes() {
        // Observers can fire while no view exists; then there is nothing to draw.
        val binding = binding ?: return
        val context = binding.root.context
        val start = eventMillis()
        // Shows the start day with its year, using the day from startDate or startTime as
        // eventMillis picks it.
        binding.startText.text = DateUtils.formatDateTime(context, start, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
        binding.weekText.text = if (viewModel.lunar.value == true) {
            val day = CalendarProvider().apply { timeInMillis = start }
            // Calendar.MONTH is zero-based, hence the + 1: March is 2 in Calendar and is passed as
            // 3.
            LunarCalendar.getLunarDateString(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
        } else {
            DateUtils.formatDateTime(context, start, DateUtils.FORMAT_SHOW_WEEKDAY)
        }
        binding.endText.text = if (showsTime()) {
            // A missing endDate falls back to the start, so a single time is shown instead of a
            // range.
            DateUtils.formatDateRange(context, start, viewModel.endDate.value ?: start, DateUtils.FORMAT_SHOW_TIME)
        } else {
            ""
        }
    }

    /** The Repeat row opens a menu of the repeat types; a pick sets the view model's repeatType. */
    private fun bindRepeatMenu(view: PopMenuJumpView) {
        val menu = PopupListMenu(requireContext())
        menu.createMenu(view, buildRepeatMenuItems())
        menu.setEnabled(true)
        // The item's position becomes repeatType, so the order of schedule_repeat_types defines
        // the stored values.
        menu.setOnItemClickListener { _, _, i, _ ->
            viewModel.repeatType.value = i
            // The items are rebuilt after a pick so the check mark moves to the new choice.
            menu.createMenu(view, buildRepeatMenuItems())
            menu.dismiss()
        }
    }

    /**
     * Every item is enabled. Only the item whose index equals repeatType is checked and
     * highlighted, and none is when repeatType is null or out of range.
     */
    private fun buildRepeatMenuItems(): ArrayList<PopupListItem2> {
        val items = ArrayList<PopupListItem2>()
        resources.getStringArray(R.array.schedule_repeat_types).forEachIndexed { i, type ->
            val item = PopupListItem2(type, true)
            item.setChecked(viewModel.repeatType.value == i)
            item.setHighlighted(viewModel.repeatType.value == i)
            items.add(item)
        }
        return items
    }

    /**
     * The Reminder row opens a choice of at most 5 reminders, listed as the view model stores them: all-day events and
     * types other than 1 by remind_alert_type, timed events by schedule_remind_types. OK sets the view model's
     * remindTypes to the checked indices.
     */
    private fun showRemindDialog() {
        val context = requireContext()
        // The stored indices mean different things in the two arrays, so a switch between lists
        // relies on the view model's resetRemindTypes calls.
        val types = resources.getStringArray(
            if (viewModel.isAllDay.value == true || viewModel.eventType.value != 1) R.array.remind_alert_type
            else R.array.schedule_remind_types
        )
        // Each row starts checked when its index is in remindTypes; a null list leaves every row
        // unchecked.
        val adapter = MultiChoiceListAdapter(
            context, R.layout.coui_select_dialog_multichoice, types, null,
            BooleanArray(types.size) { viewModel.remindTypes.value?.contains(it) == true }, null, true, 5
        )
        // The toast is the only feedback when a choice beyond the limit is refused.
        adapter.setOnSelectLimitListener {
            Toast.makeText(context, R.string.timecal_cal_remind_limit_reached, Toast.LENGTH_SHORT).show()
        }
        // On OK the checked rows become their indices; for example, states [true, false, true]
        // give [0, 2]. Cancel leaves remindTypes as it was.
        COUIAlertDialogBuilder(context, R.style.COUIAlertDialog)
            .setTitle(R.string.timecal_cal_remind_dialog_title)
            .setAdapter(adapter, null)
            .setPositiveButton(R.string.timecal_cal_confirm) { _, _ ->
                viewModel.remindTypes.value = adapter.checkedStates().indices.filter { adapter.checkedStates()[it] }.toMutableList()
            }
            .setNegativeButton(R.string.timecal_cal_cancel, null)
            .show()
    }

    private companion object {
        /** The type chips and the event types they stand for (6 and 7 are birthdays). */
        val CHIP_TYPES = mapOf(
            R.id.chip_schedule to 1,
            R.id.chip_all to 7,
            R.id.chip_birthday to 8,
            R.id.chip_remind to 9
        )
    }

    /**
     * Each call returns a new Calendar in the default time zone and locale, so no state is shared
     * between callers.
     */
    object CalendarProvider : () -> Calendar {
        override fun invoke(): Calendar {
            return Calendar.getInstance()
        }
    }

    /**
     * Moves focus to the description field on Enter unless that field already has it.
     */
    class TitleFocusListener(private val binding: ScheduleNewFragmentBinding) :
        ImeOptionsEditText.OnEnterKeyActionListener {
        override fun onEnterKeyAction(view: View) {
            if (!binding.descriptionEdit.hasFocus()) {
                binding.descriptionEdit.requestFocus()
            }
        }
    }

    /**
     * Moves focus into titleEdit's inner text field on Enter unless that field already has it.
     */
    class ChipsFocusListener(private val binding: ScheduleNewFragmentBinding) :
        ImeOptionsEditText.OnEnterKeyActionListener {
        override fun onEnterKeyAction(view: View) {
            if (!binding.titleEdit.editTextView.hasFocus()) {
                binding.titleEdit.editTextView.requestFocus()
            }
        }
    }

    /**
     * Copies the given view's current height into headerLayout's layout params. Assigning
     * layoutParams again requests a new layout, so the height change takes effect.
     */
    class HeaderPlaceholderResizer(private val view: View, private val binding: ScheduleNewFragmentBinding) : Runnable {
        override fun run() {
            val headPlaceVHeight = view.height
            binding.headerLayout.let { placeHolder ->
                val params = placeHolder.layoutParams
                params.height = headPlaceVHeight
                placeHolder.layoutParams = params
            }
        }
    }

    /**
     * Used with createViewModelLazy so that the view model lives in the activity's store rather
     * than the fragment's.
     */
    class ActivityStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return fragment.requireActivity().viewModelStore
        }
    }

    /**
     * Uses the supplied extras producer when there is one, and the activity's default creation
     * extras otherwise.
     */
    class ActivityExtrasProducer(
        private val extrasProducer: (() -> CreationExtras)?,
        private val fragment: Fragment
    ) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            return if (extrasProducer != null) {
                extrasProducer.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
            } else fragment.requireActivity().defaultViewModelCreationExtras
        }
    }

    /**
     * The activity's default factory creates the view model, so its construction matches the one
     * the activity itself would use.
     */
    class ActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
