/*
 * Shows a bottom sheet where the user picks a time limit and the days it repeats on, reading and
 * writing both through the activity-scoped PhoneLimitViewModel. onViewCreated checks that the view
 * model's default bean exists before setupViews wires the toolbar, the time picker and the day
 * picker. The two change listeners apply the same rule to enable the save item, so it stays in
 * step whichever picker changes. Saving branches on the view model's repeat type and may go
 * through a confirmation alert. Closing never dismisses the sheet directly; it always posts true
 * to the view model's dismiss event.
 */
package com.coloros.familyguard.phonelimit.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.familyguard.phonelimit.core.PhoneLimitViewModel
import com.coloros.timemanagement.databinding.LayoutDorreTraPickerBinding
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.picker.COUITimeLimitPicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import res.AppStrings
import res.CommonIdRes
import res.CommonStyleRes
import app.util2.WeekBitmask

/**
 * Relies on the hosting activity's PhoneLimitViewModel already holding the values that seed both
 * pickers.
 */
internal class DorreTraSettingDialogFragment : COUIBottomSheetDialogFragment() {
    private lateinit var viewModel: PhoneLimitViewModel

    /**
     * 标题栏右侧的保存按钮
     */
    private lateinit var saveItem: MenuItem

    private lateinit var binding: LayoutDorreTraPickerBinding

    /**
     * Outside touches, the back key and dragging cannot close the sheet, so it closes only through
     * paths that post the dismiss event.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return COUIBottomSheetDialog(requireContext(), CommonStyleRes.bottomSheetDialogTheme).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            behavior.setDraggable(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutDorreTraPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses the activity scope so this fragment and the panel fragment share one instance and
        // one dismiss event.
        viewModel = ViewModelProvider(requireActivity())[PhoneLimitViewModel::class.java]
        // On this path setupViews never runs, so saveItem and the picker listeners stay unset and
        // the fragment only asks to be dismissed.
        if (!viewModel.isDefaultBeanInitialized()) {
            AppLog.e(TAG, "defaultBean not initialized, dismiss dialog")
            postDismiss()
            return
        }
        setupViews()
    }

    /**
     * 调用 viewModel.getDismissEvent() 的postValue方法，通知外层Dialog dismiss
     *
     */
    private fun postDismiss() {
        viewModel.getDismissEvent().postValue(true)
    }

    private fun setupViews() {
        binding.toolbar.apply {
            setIsTitleCenterStyle(true)
            setupToolbar(
                title = getString(AppStrings.dorreTraTitle),
                onLeftClick = {
                    postDismiss()
                },
                onRightClick = {
                    if (NetworkUtils.isNetworkAvailable(BaseApplication.appContext)) {
                        // A repeat type of 0 closes without saving, 1 asks for confirmation first,
                        // and any other value saves at once.
                        val repeatType = viewModel.getRepeatType()
                        AppLog.debug(TAG, "onRightClick repeatType:$repeatType")
                        when (repeatType) {
                            0 -> {
                                postDismiss()
                            }

                            1 -> {
                                showConfirmDialog()
                            }

                            else -> {
                                saveData()
                            }
                        }
                    } else {
                        // While offline the sheet stays open, so the user can retry once the
                        // network returns.
                        Toast.makeText(BaseApplication.appContext, AppStrings.networkError, Toast.LENGTH_SHORT).show()
                    }
                }
            )
        }
        // Assigned before the picker listeners are attached, because both listeners write
        // saveItem.isEnabled.
        saveItem = binding.toolbar.menu.findItem(CommonIdRes.save)
        binding.timeLimitPicker.apply {
            setIs24HourView(true)
            setTextVisibility(false)
            // 初始化时间为当前限制时间
            currentHour = viewModel.getLimitTime().hours
            currentMinute = viewModel.getLimitTime().minutes
            // The label starts from the same stored hours and minutes as the picker, so both show
            // the limit before any change.
            binding.valueLabel.text = viewModel.formatLimitTime(currentHour, currentMinute)
            setOnTimeChangedListener { picker, hourOfDay, minute ->
                onTimeChanged(picker, hourOfDay, minute)
            }
        }

        binding.datePicker.apply {
            onCheckedChangedListener = {
                binding.startLabel.text = viewModel.formatRepeatDays(binding.datePicker.getCheckedIndexes())
                // Save is enabled only if at least one day is checked and the limit is not 0:00.
                // When all days are unchecked, the mask is 0 and save is disabled.
                saveItem.isEnabled = WeekBitmask.weekdaysToBits(binding.datePicker.getCheckedIndexes().toBooleanArray()) != 0 &&
                    (binding.timeLimitPicker.currentHour != 0 || binding.timeLimitPicker.currentMinute != 0)
            }
            // The repeat days are copied into a new mutable list before being handed to the day
            // picker.
            val selectedIndexes = mutableListOf<Boolean>()
            selectedIndexes.addAll(viewModel.getRepeatDays())
            setCheckedIndexes(selectedIndexes)
        }
    }

    /**
     * postDismiss runs only after saveLimit returns, so the sheet stays open while the save runs;
     * lifecycleScope cancels the coroutine if the fragment is destroyed first.
     */
    private fun saveData() {
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.saveLimit(true)
            postDismiss()
        }
    }

    /**
     * Runs on every picker change, so the label and the save state follow the wheel as it moves.
     */
    private fun onTimeChanged(picker: COUITimeLimitPicker, hourOfDay: Int, minute: Int) {
        binding.valueLabel.text = viewModel.formatLimitTime(hourOfDay, minute)
        // A limit of 0:00 cannot be saved. For example, 0:00 disables save and 0:01 enables it
        // while a day is checked.
        saveItem.isEnabled = (hourOfDay != 0 || minute != 0) &&
            WeekBitmask.weekdaysToBits(binding.datePicker.getCheckedIndexes().toBooleanArray()) != 0
    }

    private fun showConfirmDialog() {
        // If the fragment is no longer attached, no alert is shown and the click does nothing.
        context?.let {
            val builder = COUIAlertDialogBuilder(it)
            builder.setTitle(AppStrings.saveConfirmTitle)
            builder.setMessage(AppStrings.saveConfirmMessage)
            // The network is checked again on confirmation, because it may drop while the alert is
            // open.
            builder.setPositiveButton(AppStrings.saveConfirmButton, this::onSaveConfirmed)
            // Cancelling closes only the alert and leaves the sheet open with its current values.
            builder.setNegativeButton(AppStrings.cancel, null)
            builder.show()
        }
    }

    /**
     * dialog and which are unused; the signature only has to match the alert's click listener.
     */
    private fun onSaveConfirmed(dialog: DialogInterface, which: Int) {
        if (NetworkUtils.isNetworkAvailable(BaseApplication.appContext)) {
            saveData()
        } else {
            Toast.makeText(BaseApplication.appContext, AppStrings.networkError, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val TAG = "DorreTraSettingDialogFragment"
    }
}
